// Stand-in for the maker's utility library (spike.views.CroppableImageView), not available outside
// the maker: shows a picture and hands the area the user frames to a listener as a Bitmap.
package spike.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The whole picture is the first area: it is reported as soon as the picture is loaded. A drag
 * then frames a new area, reported when the finger is lifted.
 */
public class CroppableImageView extends ImageView {

    public interface Listener {
        void onImageCropped(Bitmap bitmap);
    }

    private final Paint framePaint = new Paint();
    private Listener listener;
    private Bitmap bitmap;
    /** The framed area in view coordinates while dragging or after a drag; null for the whole picture. */
    private RectF frame;
    private float startX;
    private float startY;

    public CroppableImageView(Context context) {
        this(context, null);
    }

    public CroppableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Loads the picture at uri (any uri the content resolver opens) and reports it whole. A
     * picture that cannot be read leaves the view empty and reports nothing.
     */
    public void setImageBitmap(Uri uri) {
        Bitmap loaded = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            loaded = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
            // an unreadable picture is treated like an empty one
        }
        bitmap = loaded;
        frame = null;
        setImageBitmap(loaded);
        if (loaded != null && listener != null) listener.onImageCropped(loaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                frame = new RectF(startX, startY, startX, startY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                frame = new RectF(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                Bitmap cropped = crop();
                if (cropped != null && listener != null) listener.onImageCropped(cropped);
                return true;
            default:
                return true;
        }
    }

    /**
     * The part of the picture under the frame, or null when the frame covers no pixels.
     */
    private Bitmap crop() {
        Matrix inverse = new Matrix();
        if (frame == null || !getImageMatrix().invert(inverse)) return null;
        RectF area = new RectF(frame);
        // the drawable is drawn inside the padding, moved by the image matrix
        area.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(area);
        Rect pixels = new Rect();
        area.round(pixels);
        if (!pixels.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return null;
        if (pixels.width() <= 0 || pixels.height() <= 0) return null;
        return Bitmap.createBitmap(bitmap, pixels.left, pixels.top, pixels.width(), pixels.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) canvas.drawRect(frame, framePaint);
    }
}
