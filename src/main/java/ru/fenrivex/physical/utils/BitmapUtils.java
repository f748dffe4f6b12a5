/*
 * Loads an image from a content uri in two passes: the first reads only its size, and the second
 * decodes it with the largest power-of-two sample size that keeps both sides at or above the
 * requested size.
 */
package ru.fenrivex.physical.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the image at uri scaled down by a power of two, so that it is still at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. That spends
        // the stream, so a second stream is opened below.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Example with 4000x3000 and a request of 1000x1000: halving once gives 2000x1500, which
        // passes, so sampleSize becomes 2; halving again gives 1000x750, which fails, so
        // sampleSize stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
