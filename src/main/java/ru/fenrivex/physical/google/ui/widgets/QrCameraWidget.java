/*
 * Scans barcodes with ML Kit, either from the back camera or from a cropped image, and delivers
 * the results to a callback held by AbstractQrCameraWidget. startScan builds a scanner for the
 * chosen formats and wraps it in a BarcodeProcessor and tracker factory that draw on the overlay.
 * It then starts a CameraSource in the preview, which stopScan stops and destroyScan releases.
 * Each detected barcode goes through SpimpliestCyrMapper before it reaches the callback. The flash
 * button toggles torch mode on the current camera source.
 */
package ru.fenrivex.physical.google.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.FirebaseApp;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.AbstractQrCameraWidget;
import ru.infosysco.qr.BarcodeGraphic;
import ru.infosysco.qr.BarcodeGraphicTracker;
import ru.infosysco.qr.BarcodeProcessor;
import ru.infosysco.qr.BarcodeTrackerFactory;
import ru.infosysco.qr.SpimpliestCyrMapper;
import ru.infosysco.qr.camera.CameraSource;
import ru.infosysco.qr.camera.CameraSourcePreview;
import ru.infosysco.qr.camera.GraphicOverlay;

public class QrCameraWidget extends AbstractQrCameraWidget {

	@BindView(R.id.preview) CameraSourcePreview cameraSourcePreview;
	@BindView(R.id.cameraOverlay) GraphicOverlay<BarcodeGraphic> cameraOverlay;
	@BindView(R.id.btn_flash) View btnFlash;
	/**
	 * Null until the first startScan, which replaces it on every call. Until then switchFlashlight
	 * does nothing and returns false.
	 */
	private CameraSource cameraSource;

	public QrCameraWidget(Context context) {
		super(context);
	}

	public QrCameraWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QrCameraWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public QrCameraWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initialize() {
		FirebaseApp.initializeApp(getContext());
	}

	@Override
	public void startScan(Point viewFinderSize, Bundle args) throws IOException {
		super.startScan(viewFinderSize, args);
		BarcodeScannerOptions options =
				new BarcodeScannerOptions.Builder()
						.setBarcodeFormats(getDesiredBarcodeFormats())
						.build();
		BarcodeScanner barcodeScanner = BarcodeScanning.getClient(options);
		BarcodeGraphicTracker.BarcodeUpdateListener barcodeUpdateListener = new BarcodeGraphicTracker.BarcodeUpdateListener() {
			@Override
			public void onBarcodeDetected(Barcode barcode) {
				// Both the holder and its target are checked, so a detection that arrives after
				// the receiver is gone is dropped.
				if (callback != null && callback.get() != null) {
					callback.get().onResult(SpimpliestCyrMapper.CYR_MAPPER.map(barcode));
				}
			}

			// Only single detections are reported. Missing and multiple-barcode events are
			// ignored.
			@Override
			public void onBarcodeMissing() {

			}

			@Override
			public void onMultipleBarcodesDetected() {

			}
		};
		BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(cameraOverlay, barcodeUpdateListener);
		cameraSource = new CameraSource.Builder(getContext(),
				new BarcodeProcessor(barcodeScanner, barcodeFactory))
				.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
				.setRequestedPreviewSize(viewFinderSize.x, viewFinderSize.y)
				.setRequestedFps(15.0f)
				.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
				.build();
		btnFlash.setVisibility(View.VISIBLE);
		btnFlash.setSelected(false);
		cameraSourcePreview.start(cameraSource, cameraOverlay);
		btnFlash.setSelected(true);
	}

	@Override
	public void stopScan() {
		cameraSourcePreview.stop();
	}

	@Override
	public void destroyScan() {
		cameraSourcePreview.release();
	}

	@Override
	protected int getDesiredBarcodeFormats() {
		// Format flags are OR-ed bits. With withSimpleCodes no bits are set, which selects all formats.
		if (!this.withSimpleCodes) {
			return Barcode.FORMAT_QR_CODE | Barcode.FORMAT_PDF417 | Barcode.FORMAT_AZTEC;
		}
		return 0;
	}

	@OnClick(R.id.btn_flash)
	void onButtonFlashClick() {
		btnFlash.setSelected(switchFlashlight());
	}

	@Override
	public boolean switchFlashlight() {
		if (cameraSource != null) {
			// on is true when the flash is currently off, meaning the torch is about to turn on.
			// Any other mode, including null, is switched off.
			boolean on = Camera.Parameters.FLASH_MODE_OFF.equals(cameraSource.getFlashMode());
			if (on) {
				cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}

			// Example: the flash is off, so on is true, the torch is set, and the method returns
			// false, which deselects the button. A selected button therefore marks the flash as
			// off, matching the selected state that startScan sets.
			return !on;
		}
		// With no camera source the button is deselected and nothing is changed.
		return false;
	}

	@Override
	public void scanFromFile(Uri uri) {
		// Scanning a file does not use the camera, so the flash button is hidden.
		btnFlash.setVisibility(View.INVISIBLE);
		super.scanFromFile(uri);
	}

	@Override
	public void onImageCropped(Bitmap bitmap) {
		// A rotation of 0 takes the cropped bitmap as it is. It is passed to the preview's
		// detectInImage instead of going through the camera stream.
		InputImage image = InputImage.fromBitmap(bitmap, 0);
		cameraSourcePreview.detectInImage(image);
	}

	@Override
	protected int getLayout() {
		return R.layout.widget_qr_camera;
	}
}
