// Stand-in for the bank's camera/barcode library (ru.infosysco.qr.camera), not available outside
// the bank. The camera is a device: this stand-in takes its picture from the image file named by
// the system property ru.infosysco.qr.frames and hands it to the BarcodeProcessor as frames.
package ru.infosysco.qr.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.infosysco.qr.BarcodeProcessor;

public class CameraSource {

    /** System property naming the image file the "camera" sees. */
    public static final String FRAMES_PROPERTY = "ru.infosysco.qr.frames";

    private final BarcodeProcessor processor;
    private final int previewWidth;
    private final int previewHeight;
    private final float fps;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private File file;
    private long fileStamp;
    private Bitmap frame;

    private CameraSource(Builder builder) {
        this.processor = builder.processor;
        this.previewWidth = builder.previewWidth;
        this.previewHeight = builder.previewHeight;
        this.fps = builder.fps;
    }

    public String getFlashMode() {
        return flashMode;
    }

    /**
     * The picture has no light to switch; the mode is only kept.
     */
    public boolean setFlashMode(String mode) {
        flashMode = mode;
        return true;
    }

    BarcodeProcessor getProcessor() {
        return processor;
    }

    /** Milliseconds between frames. */
    long frameInterval() {
        return Math.round(1000 / (fps > 0 ? fps : 30f));
    }

    /**
     * Opens the "camera": the file named by the property must exist.
     */
    void start() throws IOException {
        String path = System.getProperty(FRAMES_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("No camera: set " + FRAMES_PROPERTY + " to an image file");
        }
        file = new File(path);
        fileStamp = 0;
        frame = null;
    }

    void stop() {
        file = null;
        frame = null;
    }

    /**
     * The current picture, no larger than the requested preview size. While the file is unchanged
     * the same Bitmap is returned; null when the camera is stopped or the file cannot be decoded.
     */
    Bitmap readFrame() {
        if (file == null) return null;
        long stamp = file.lastModified() ^ file.length();
        if (frame == null || stamp != fileStamp) {
            fileStamp = stamp;
            frame = fit(decode(file));
        }
        return frame;
    }

    private static Bitmap decode(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap fit(Bitmap bitmap) {
        if (bitmap == null || previewWidth <= 0 || previewHeight <= 0) return bitmap;
        int longSide = Math.max(previewWidth, previewHeight);
        int shortSide = Math.min(previewWidth, previewHeight);
        boolean landscape = bitmap.getWidth() >= bitmap.getHeight();
        float scale = Math.min(
                (float) (landscape ? longSide : shortSide) / bitmap.getWidth(),
                (float) (landscape ? shortSide : longSide) / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static class Builder {
        private final BarcodeProcessor processor;
        private int previewWidth;
        private int previewHeight;
        private float fps = 30f;

        public Builder(Context context, BarcodeProcessor processor) {
            this.processor = processor;
        }

        /**
         * A picture has no facing; the value is accepted and not used.
         */
        public Builder setFacing(int facing) {
            return this;
        }

        /**
         * Larger pictures are scaled down to fit this size (either orientation).
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        /**
         * A picture is always in focus; the value is accepted and not used.
         */
        public Builder setFocusMode(String mode) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}
