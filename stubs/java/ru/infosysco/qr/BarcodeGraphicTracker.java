// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: follows the barcodes seen in successive frames and tells a listener about changes.
package ru.infosysco.qr;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import ru.infosysco.qr.camera.GraphicOverlay;

public class BarcodeGraphicTracker {

    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);

        void onBarcodeMissing();

        void onMultipleBarcodesDetected();
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeUpdateListener listener;
    /** The value of the barcode in view, or null when none is. */
    private String trackedValue;
    /** How many barcodes the last frame held. */
    private int lastCount;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    /**
     * A camera frame. A single barcode is reported when it comes into view (or replaces another),
     * several barcodes when they first appear together, and an empty frame after a barcode was in
     * view reports it missing. A barcode that stays in view is not reported again.
     */
    void onFrame(List<Barcode> barcodes) {
        int count = barcodes.size();
        if (count == 1) {
            Barcode barcode = barcodes.get(0);
            String value = barcode.getRawValue();
            show(barcodes);
            if (lastCount != 1 || trackedValue == null || !trackedValue.equals(value)) {
                trackedValue = value;
                listener.onBarcodeDetected(barcode);
            }
        } else if (count > 1) {
            show(barcodes);
            trackedValue = null;
            if (lastCount <= 1) listener.onMultipleBarcodesDetected();
        } else {
            overlay.clear();
            if (lastCount > 0) listener.onBarcodeMissing();
            trackedValue = null;
        }
        lastCount = count;
    }

    /**
     * A still image: whatever it holds is reported, whatever was seen before.
     */
    void onImage(List<Barcode> barcodes) {
        show(barcodes);
        if (barcodes.size() == 1) {
            listener.onBarcodeDetected(barcodes.get(0));
        } else if (barcodes.size() > 1) {
            listener.onMultipleBarcodesDetected();
        } else {
            listener.onBarcodeMissing();
        }
    }

    private void show(List<Barcode> barcodes) {
        overlay.clear();
        for (Barcode barcode : barcodes) overlay.add(new BarcodeGraphic(overlay, barcode));
    }
}
