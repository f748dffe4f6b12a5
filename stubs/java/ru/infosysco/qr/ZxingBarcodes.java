// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: decodes a Bitmap with ZXing and wraps the results as Barcode objects.
package ru.infosysco.qr;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class ZxingBarcodes {

    private ZxingBarcodes() {
    }

    /**
     * Every barcode ZXing finds in the bitmap; none gives an empty list.
     */
    static List<Barcode> decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)) {
                barcodes.add(toBarcode(result));
            }
        } catch (NotFoundException e) {
            // nothing in this picture
        }
        return barcodes;
    }

    @SuppressWarnings("unchecked")
    private static Barcode toBarcode(Result result) {
        String text = result.getText();
        // Without ZXing byte segments, the raw bytes are just the UTF-8 encoding of the decoded
        // text, not the bytes as encoded in the symbol.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // for byte-mode codes the payload as encoded, before ZXing guessed its charset
        Object segments = result.getResultMetadata() == null ? null
                : result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
        if (segments instanceof List) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] segment : (List<byte[]>) segments) out.write(segment, 0, segment.length);
            bytes = out.toByteArray();
        }
        ResultPoint[] found = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
        // The box spans only the rounded points ZXing reports, which for a QR code are pattern
        // centres, so it is smaller than the code's full outline; with no points it stays null.
        Rect box = null;
        for (int i = 0; i < found.length; i++) {
            int x = Math.round(found[i].getX());
            int y = Math.round(found[i].getY());
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        return new Barcode(text, bytes, box);
    }
}
