// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: outlines a detected barcode on the GraphicOverlay.
package ru.infosysco.qr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;

import ru.infosysco.qr.camera.GraphicOverlay;

public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint paint = new Paint();
    private final Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay, Barcode barcode) {
        super(overlay);
        this.barcode = barcode;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = barcode.getBoundingBox();
        if (box == null) return;
        canvas.drawRect(translateX(box.left), translateY(box.top),
                translateX(box.right), translateY(box.bottom), paint);
    }
}
