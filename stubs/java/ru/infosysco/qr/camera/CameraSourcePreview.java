// Stand-in for the bank's camera/barcode library (ru.infosysco.qr.camera), not available outside
// the bank: shows the CameraSource's picture and feeds it, frame by frame, to its processor.
package ru.infosysco.qr.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;

/**
 * Frames are taken and processed on the main thread, every 1/fps seconds while started.
 */
public class CameraSourcePreview extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView frameView;
    private final Runnable nextFrame = this::deliverFrame;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;
    private boolean running;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(frameView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts the source and the frames; IOException when the source has no picture to show.
     */
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        stop();
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        cameraSource.start();
        running = true;
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
        if (cameraSource != null) cameraSource.stop();
    }

    public void release() {
        stop();
        cameraSource = null;
        overlay = null;
        frameView.setImageDrawable(null);
    }

    /**
     * Looks for barcodes in a still image (a bitmap InputImage) and reports them through the last
     * started source's processor. Nothing happens without a source or a bitmap.
     */
    public void detectInImage(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (cameraSource != null && bitmap != null) {
            if (overlay != null) overlay.setFrameSize(bitmap.getWidth(), bitmap.getHeight());
            cameraSource.getProcessor().processImage(bitmap);
        }
    }

    private void deliverFrame() {
        if (!running) return;
        Bitmap frame = cameraSource.readFrame();
        if (frame != null) {
            frameView.setImageBitmap(frame);
            if (overlay != null) overlay.setFrameSize(frame.getWidth(), frame.getHeight());
            cameraSource.getProcessor().processFrame(frame);
        }
        if (running) handler.postDelayed(nextFrame, cameraSource.frameInterval());
    }
}
