package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.utils.Store;

/**
 * Files of the photodesk: invoice images kept in the app's own photodesk folder, so a photo stays
 * readable after the app that shared or picked it has gone.
 */
final class PhotodeskUtils {

    /** Image types an invoice photo may have; the payment re-encodes them as JPEG. */
    static final List<String> MIME_TYPES = Arrays.asList("image/jpeg", "image/png", "image/bmp", "image/webp");

    /** File name extensions of the supported types. */
    private static final String[][] EXTENSIONS = {
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
            {"bmp", "image/bmp"}, {"webp", "image/webp"}};

    /** Thrown when the file is not an image of a supported type. */
    static class UnsupportedTypeException extends PmException {
        UnsupportedTypeException(Context context) {
            super("UNSUPPORTED_MIME_TYPE", context.getString(R.string.photodesk_error_image_processing));
        }
    }

    private PhotodeskUtils() {
    }

    static boolean isSupported(String mimeType) {
        return mimeType != null && MIME_TYPES.contains(mimeType.toLowerCase(Locale.ROOT));
    }

    /** The type the content provider reports, or the one of the file name extension. */
    static String guessMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            if (type != null) return type;
        }
        String path = uri.getLastPathSegment();
        if (path == null) return null;
        String name = path.toLowerCase(Locale.ROOT);
        for (String[] entry : EXTENSIONS) {
            if (name.endsWith("." + entry[0])) return entry[1];
        }
        return null;
    }

    private static String extensionOf(String mimeType) {
        for (String[] entry : EXTENSIONS) {
            if (entry[1].equalsIgnoreCase(mimeType)) return "." + entry[0];
        }
        return "";
    }

    /** A new, empty file in the photodesk folder, e.g. for the camera to write into. */
    static File createImageFile(Store store, String extension) throws IOException {
        File file = new File(store.getPhotodeskDir(), "invoice_" + System.currentTimeMillis() + extension);
        if (!file.createNewFile()) {
            throw new IOException("File exists: " + file);
        }
        return file;
    }

    /**
     * Copies the image at uri into the photodesk folder and returns the copy's file uri. Throws
     * UnsupportedTypeException for anything but a supported image, IOException or
     * SecurityException when the source cannot be read.
     */
    static Uri copyResource(Context context, Store store, Uri uri) throws IOException {
        String mimeType = guessMimeType(context, uri);
        if (!isSupported(mimeType)) {
            throw new UnsupportedTypeException(context);
        }
        File target = createImageFile(store, extensionOf(mimeType));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            throw e;
        }
        return Uri.fromFile(target);
    }
}
