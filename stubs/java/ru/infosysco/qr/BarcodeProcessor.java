// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: finds barcodes in frames and images. ML Kit's detector is native and cannot run on the
// JVM, so the pictures are decoded with ZXing (com.google.zxing:core) instead.
package ru.infosysco.qr;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeProcessor {

    private final BarcodeGraphicTracker tracker;
    private Bitmap lastFrame;
    private List<Barcode> lastBarcodes = Collections.emptyList();

    /**
     * The scanner's options are not read: every format ZXing knows is looked for.
     */
    public BarcodeProcessor(BarcodeScanner scanner, BarcodeTrackerFactory factory) {
        this.tracker = factory.create();
    }

    /**
     * A camera frame; the same frame object again is not decoded again.
     */
    public void processFrame(Bitmap frame) {
        if (frame != lastFrame) {
            lastFrame = frame;
            lastBarcodes = ZxingBarcodes.decode(frame);
        }
        tracker.onFrame(lastBarcodes);
    }

    /**
     * A still image, reported on its own.
     */
    public void processImage(Bitmap image) {
        tracker.onImage(image == null ? new ArrayList<>() : ZxingBarcodes.decode(image));
    }
}
