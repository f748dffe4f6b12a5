// Stand-in for ML Kit's barcode result (com.google.mlkit.vision.barcode.common, barcode-scanning 17),
// which no registry here serves: a decoded barcode with the format flags and getters its callers use.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final byte[] rawBytes;
    private final Rect boundingBox;

    public Barcode(String rawValue, byte[] rawBytes, Rect boundingBox) {
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
