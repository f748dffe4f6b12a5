// Stand-in for the bank's camera/barcode library (ru.infosysco.qr), not available outside the
// bank: reads a scanned barcode as text, with the Cyrillic charsets of Russian payment QR codes.
package ru.infosysco.qr;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class SpimpliestCyrMapper {

    public static final SpimpliestCyrMapper CYR_MAPPER = new SpimpliestCyrMapper();

    private static final String PAYMENT_HEADER = "ST0001";

    private SpimpliestCyrMapper() {
    }

    /**
     * A payment code ("ST0001" + charset digit, GOST R 56042) is decoded from its bytes with the
     * charset its header names: 1 windows-1251, 2 UTF-8, 3 KOI8-R. Anything else is the barcode's
     * raw value. Null for a null barcode.
     */
    public String map(Barcode barcode) {
        if (barcode == null) return null;
        byte[] bytes = barcode.getRawBytes();
        Charset charset = bytes == null ? null : paymentCharset(bytes);
        return charset != null ? new String(bytes, charset) : barcode.getRawValue();
    }

    private static Charset paymentCharset(byte[] bytes) {
        if (bytes.length <= PAYMENT_HEADER.length()) return null;
        String header = new String(bytes, 0, PAYMENT_HEADER.length(), StandardCharsets.US_ASCII);
        if (!PAYMENT_HEADER.equals(header)) return null;
        switch (bytes[PAYMENT_HEADER.length()]) {
            case '1': return Charset.forName("windows-1251");
            case '2': return StandardCharsets.UTF_8;
            case '3': return Charset.forName("KOI8-R");
            default: return null;
        }
    }
}
