// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: makes the tracker that turns detections into listener calls and overlay graphics.
package ru.infosysco.qr;

import ru.infosysco.qr.camera.GraphicOverlay;

public class BarcodeTrackerFactory {

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphicTracker.BarcodeUpdateListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphicTracker.BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    BarcodeGraphicTracker create() {
        return new BarcodeGraphicTracker(overlay, listener);
    }
}
