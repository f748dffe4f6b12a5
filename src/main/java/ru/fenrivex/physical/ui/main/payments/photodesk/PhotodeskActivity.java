/*
 * Lets the user get an invoice image from the camera or from a content picker, or take one passed
 * in through the resource extra, and hands its Uri to the payment screen through the router. The
 * camera path is takePhoto, then presenter.createCameraOutputFile, then onCameraOutputFileCreated,
 * an optional permission round trip, then captureImage, and finally onActivityResult. The picker
 * path is choosePhoto, an optional permission round trip, then invokeActionGetContent,
 * onPhotoChosen and presenter.prepareResource. It ends in onExternalResourcePrepared or
 * onExternalResourcePrepareError. The target field carries the camera file Uri across these
 * asynchronous steps and is cleared once they end.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.utils.PermissionUtils;
import ru.fenrivex.physical.utils.content.PhotodeskResource;

import spike.views.Singletoast;

public class PhotodeskActivity extends ToolbarActivity {

	/**
	 * When this key is present, handleExternalResource skips picking altogether, and
	 * openPaymentActivity tells the router that the resource was provided.
	 */
	private static final String EXTRA_RESOURCE = "resource";
	/**
	 * A Bundle that is never read here, only forwarded to the history and payment screens; it is
	 * null when the screen was started without one.
	 */
	private static final String EXTRA_DEFAULT_VALUES = "default_values";

	/**
	 * The four request codes must stay distinct, because onActivityResult and
	 * onRequestPermissionsResult tell the flows apart by them alone.
	 */
	private static final int REQUEST_CODE_CAPTURE_IMAGE = 13;
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 21;
	private static final int REQUEST_PERMISSION_CAMERA = 89;
	private static final int REQUEST_PERMISSION_READ_EXT = 49;
	private static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
	private static final String PERMISSION_READ_EXT = Manifest.permission.READ_EXTERNAL_STORAGE;

	private final PhotodeskActivityRouter router = new PhotodeskActivityRouter(this);
	/**
	 * Set in onCameraOutputFileCreated and read after the permission and capture results arrive.
	 * It is reset to null when the capture result comes back or the permission is refused.
	 */
	private Uri target;

	@Inject PhotodeskPresenter presenter;

	public static Intent getStartIntent(Context context) {
		return new Intent(context, PhotodeskActivity.class);
	}

	public static Intent getStartIntent(Context context, Bundle defaultValues) {
		final Intent intent = getStartIntent(context);
		// A null bundle leaves the extra absent, so later getBundleExtra calls return null.
		if (defaultValues != null) {
			intent.putExtra(EXTRA_DEFAULT_VALUES, defaultValues);
		}

		return intent;
	}

	public static Intent getStartIntent(Context context, PhotodeskResource resource) {
		final Intent intent = getStartIntent(context);
		intent.putExtra(EXTRA_RESOURCE, resource);
		return intent;
	}

	@Override protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		App.injector().inject(this);
		presenter.attach(this);

		setContentView(R.layout.activity_photodesk);
		ButterKnife.bind(this);

		final Intent startIntent = getIntent();
		// Runs on every creation, including recreation, because getIntent still returns the
		// original start intent with its extras.
		handleExternalResource(startIntent);
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleExternalResource(intent);
	}

	private void handleExternalResource(Intent intent) {
		// The Uri goes straight to the payment screen, with no MIME check and no presenter
		// preparation, unlike picked photos.
		if (intent.hasExtra(EXTRA_RESOURCE)) {
			final PhotodeskResource r = intent.getParcelableExtra(EXTRA_RESOURCE);
			final Uri uri = r.getUri();
			onExternalResourcePrepared(uri);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photodesk, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_photodesk_history:
				final Bundle defaultValues = getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES);
				router.showPhotodeskHistory(defaultValues);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		presenter.detach();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, counts as failure.
		final boolean success = resultCode == RESULT_OK;
		switch (requestCode) {
			case REQUEST_CODE_CAPTURE_IMAGE:
				// Data is not needed here because the camera wrote into the target Uri given as
				// EXTRA_OUTPUT.
				onImageCaptured(success);
				break;
			case REQUEST_CODE_CHOOSE_PHOTO:
				// A failed pick or missing data is ignored silently and nothing is shown.
				if (success) {
					if (data != null) {
						onPhotoChosen(data);
					}
				}
				break;
			default:
		}
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		final boolean granted = PermissionUtils.grantedAll(grantResults);
		switch (requestCode) {
			case REQUEST_PERMISSION_CAMERA:
				onCameraRequestPermissionResult(granted);
				break;
			case REQUEST_PERMISSION_READ_EXT:
				onReadExtPermissionResult(granted);
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@OnClick(R.id.btn_take_photo)
	void takePhoto() {
		// This intent only probes whether any camera app exists; the real capture intent is built
		// in captureImage once the output file exists.
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			addSubscription(presenter.createCameraOutputFile());
		} else {
			Singletoast.show(getContext(), R.string.err_no_app);
		}
	}

	void onCameraOutputFileCreated(Uri uri) {
		// Stored before the permission check so the Uri survives the permission dialog and is
		// still there for onCameraRequestPermissionResult.
		target = uri;
		final int permissionCheck = ActivityCompat.checkSelfPermission(this, PERMISSION_CAMERA);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			captureImage(target);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{ PERMISSION_CAMERA }, REQUEST_PERMISSION_CAMERA);
		}
	}

	private void onCameraRequestPermissionResult(boolean granted) {
		if (granted) {
			captureImage(target);
		} else {
			// On denial the already created output file is deleted and target is cleared, so no
			// empty file is left behind.
			presenter.deleteCameraOutputFile();
			target = null;
			showRationaleDialog(R.string.photodesk_dlg_rationale_camera);
		}
	}

	private void captureImage(Uri target) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The grant flags let the camera app write into the target Uri.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, target);

		startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
	}

	private void onImageCaptured(boolean success) {
		if (success) {
			// A successful capture goes to payment with the file the camera filled; a failed one
			// deletes that file.
			openPaymentActivity(target);
		} else {
			presenter.deleteCameraOutputFile();
		}

		// Cleared in both branches, so a later result cannot reuse an old file Uri.
		target = null;
	}

	@OnClick(R.id.btn_choose_photo)
	void choosePhoto() {
		final int permissionCheck = ActivityCompat.checkSelfPermission(this, PERMISSION_READ_EXT);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			invokeActionGetContent();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{ PERMISSION_READ_EXT }, REQUEST_PERMISSION_READ_EXT);
		}
	}

	private void onReadExtPermissionResult(boolean granted) {
		invokeActionGetContent();
	}

	private void invokeActionGetContent() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// The picker is limited to the presenter's MIME type.
		intent.setType(presenter.getMimeType());
		final Intent chooser = Intent.createChooser(intent, getString(R.string.photodesk_choose_photo));
		startActivityForResult(chooser, REQUEST_CODE_CHOOSE_PHOTO);
	}

	private void onPhotoChosen(@NonNull Intent data) {
		final Uri uri = data.getData();
		// Checks run in order: a null Uri fails at once. The type the picker reports is tried
		// first, and a type guessed from the Uri is tried only if that fails. Both failing shows
		// the image-processing error.
		if (uri == null) {
			Singletoast.show(this, R.string.photodesk_error_image_processing);
			return;
		}

		final String type = data.getType();
		if (!presenter.checkMimeType(type)) {
			final String guessedMimeType = presenter.guessMimeType(uri);
			if (!presenter.checkMimeType(guessedMimeType)) {
				Singletoast.show(this, R.string.photodesk_error_image_processing);
				return;
			}
		}

		// This progress is hidden again in onExternalResourcePrepared,
		// onExternalResourcePrepareError or onError.
		showProgress();
		addSubscription(presenter.prepareResource(uri));
	}

	void onExternalResourcePrepared(Uri uri) {
		// Also reached directly from handleExternalResource, where no progress was shown; hiding
		// it then has nothing to hide.
		hideProgress();
		openPaymentActivity(uri);
	}

	void onExternalResourcePrepareError(boolean isMimeTypeError) {
		hideProgress();
		// A MIME failure shows the image-processing message; any other failure shows the access
		// message.
		final int msg = isMimeTypeError ? R.string.photodesk_error_image_processing : R.string.photodesk_error_access;
		Singletoast.show(this, msg);
	}

	private void openPaymentActivity(Uri uri) {
		// Both values come from the start intent, not from an intent later delivered to
		// onNewIntent.
		final boolean resourceProvided = getIntent().hasExtra(EXTRA_RESOURCE);
		final Bundle defaultValues = getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES);
		router.openPaymentActivity(uri, resourceProvided, defaultValues);
	}

	@Override public void onError(String message) {
		// Hides the spinner from onPhotoChosen before the base class shows the message.
		hideProgress();
		super.onError(message);
	}

	private void showRationaleDialog(@StringRes int messageId) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog);
		builder.setTitle(R.string.photodesk_dlg_rationale);
		builder.setMessage(messageId);
		// The positive button only dismisses the dialog; the negative one opens system settings so
		// the user can grant the permission there.
		builder.setPositiveButton(R.string.ok, null);
		builder.setNegativeButton(R.string.photodesk_dlg_rationale_btn_settings, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				router.openSystemSettings();
			}
		});

		showDialog(builder);
	}
}
