// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: a transparent view that draws graphics over the camera preview.
package ru.infosysco.qr.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Graphics are positioned in frame pixels and stretched to this view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    public abstract static class Graphic {
        private final GraphicOverlay<?> overlay;

        protected Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** A horizontal frame coordinate in view pixels. */
        protected float translateX(float x) {
            return overlay.frameWidth == 0 ? x : x * overlay.getWidth() / overlay.frameWidth;
        }

        /** A vertical frame coordinate in view pixels. */
        protected float translateY(float y) {
            return overlay.frameHeight == 0 ? y : y * overlay.getHeight() / overlay.frameHeight;
        }
    }

    private final List<T> graphics = new ArrayList<>();
    private int frameWidth;
    private int frameHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (T graphic : graphics) graphic.draw(canvas);
        }
    }
}
