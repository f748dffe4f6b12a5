/*
 * Wraps a bitmap in a Drawable that paints it through a BitmapShader on a single Paint.
 * onBoundsChange turns the current bounds into the shader's scale-and-offset matrix, and draw
 * fills a circle with that shader. Alpha and colour filter changes go to the same Paint and
 * trigger a redraw. The reported intrinsic size is the bitmap's own pixel size.
 */
package ru.fenrivex.physical.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cut to a circle: the bitmap is scaled to cover the bounds, centred, and clipped
 * to the largest circle that fits in them.
 */
public class CircleBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final Matrix matrix = new Matrix();

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLAMP repeats edge pixels wherever the circle reaches past the image. Because the scale
        // below always covers the bounds, that does not happen within them.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The larger ratio makes the image cover both sides. For a 200x100 bitmap in 100x100
        // bounds, the ratios are 0.5 and 1.0, so the scale is 1.0.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(),
                bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        // This centres the scaled image. For the example above, x shifts by (100 - 200 * 1.0) / 2
        // = -50 and y by 0, cropping 50 px from each side.
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The shorter side sets the circle, so 100x60 bounds give radius 30 around their centre.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
