/*
 * Base for a QR scanning widget. The constructor inflates the layout its subclass names, finds a
 * text view and a croppable image view, and registers itself as the image view's listener.
 * Subclasses supply the camera scanning (initialize, startScan/stopScan, destroyScan,
 * switchFlashlight) and the barcode formats, and they may override the empty lifecycle hooks.
 * scanFromFile shows a picked image in the cropper, and startScan hides the cropper and the text
 * again, so file mode and camera mode share one pair of views. Results go to a Callback that is
 * held through a weak reference.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.IOException;
import java.lang.ref.WeakReference;

import ru.fenrivex.physical.R;

import spike.views.CroppableImageView;

/*

QR-сканер

*/

@SuppressWarnings({"SpellCheckingInspection", "ConstantConditions"})
public abstract class AbstractQrCameraWidget extends FrameLayout implements CroppableImageView.Listener {

    // The reference is weak, so the widget does not keep the callback's owner alive; the owner
    // must keep its own strong reference, or get() returns null.
    protected WeakReference<Callback> callback;

    private final TextView textView;
    private final CroppableImageView croppableImageView;

    // Set through setWithSimpleCodes; this class only stores the flag and leaves its use to
    // subclasses.
    protected boolean withSimpleCodes;

    public AbstractQrCameraWidget(Context context) {
        this(context, null);
    }

    public AbstractQrCameraWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractQrCameraWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractQrCameraWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // getLayout is called from the constructor, before subclass fields are initialised, so
        // implementations must return a layout id that does not depend on instance state.
        LayoutInflater.from(context).inflate(getLayout(), this, true);

        ButterKnife.bind(this);

        textView = findViewById(R.id.text_view);

        croppableImageView = findViewById(R.id.croppable_image_view);
        croppableImageView.setListener(this);
    }


    public void setWithSimpleCodes(boolean withSimpleCodes) {
        this.withSimpleCodes = withSimpleCodes;
    }


    public abstract void initialize();

    public abstract void destroyScan();

    public abstract boolean switchFlashlight();

    public void onResume() {
        // Override
    }

    public void onStart() {
        // Override
    }

    public void onPause() {
        // Override
    }

    public void onStop() {
        // Override
    }

    public void onDestroy() {
        // Override
    }

    public void startScan(Point point, Bundle bundle) throws IOException {

        // Leaves file mode. GONE removes the text from the layout, while INVISIBLE keeps the
        // cropper's space.
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
        }

        if (croppableImageView.getVisibility() == View.VISIBLE) {
            croppableImageView.setVisibility(View.INVISIBLE);
        }

    }

    public abstract void stopScan();


    protected abstract int getLayout();

    protected abstract int getDesiredBarcodeFormats();


    // Устанавливаем коллбек
    public void setCallback(Callback callback) {
        this.callback = new WeakReference<>(callback);
    }


    // Проверка QR по файлу
    public void scanFromFile(Uri fileUri) {

        // Makes both views visible before loading the image, which undoes what startScan hid.
        textView.setVisibility(View.VISIBLE);
        croppableImageView.setVisibility(View.VISIBLE);
        croppableImageView.setImageBitmap(fileUri);

    }



    public interface Callback {
        void onResult(String result);
    }
}
