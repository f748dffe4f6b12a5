/*
 * Shows a chosen invoice image with a source-asset picker and a comment field, then submits the
 * payment. onCreate reads the Uri and calls presenter.loadData. The presenter answers with
 * onReceiveAssets, which fills the picker, applies default values and loads the image, or with
 * onError or onDecodeUriError. The pay button calls presenter.makePayment, whose outcome returns
 * through signDocument, operationCompleted or onPaymentError.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.common.signing.DocumentSigningDialog;
import ru.fenrivex.physical.ui.widgets.PmAssetPicker;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.UriUtils;
import ru.isfront.api.model.Document;

import spike.i.I;
import spike.views.Singletoast;

public class PhotodeskPaymentActivity extends ToolbarActivity {
	private static final String EXTRA_DATA_URI = "uri";
	/**
	 * This key is read inside the default-values bundle, not from the intent itself.
	 */
	public static final String EXTRA_COMMENT = "comment";
	private static final String EXTRA_DEFAULT_VALUES = "default_values";

	@BindView(R.id.lce) PmLceLayout lce;
	@BindView(R.id.image_doc) ImageView imageDocument;
	@BindView(R.id.combo_source) PmAssetPicker comboSource;
	@BindView(R.id.edit_comment) PmEditField editComment;

	@Inject Picasso picasso;
	@Inject PhotodeskPaymentPresenter presenter;

	private final PhotodeskPaymentActivityRouter router = new PhotodeskPaymentActivityRouter(this);
	/**
	 * Read once in onCreate and used for loading, the external viewer and the payment request.
	 */
	private Uri uri;
	private Bitmap bitmap;

	public static Intent getStartIntent(Context context, Uri uri) {
		return getStartIntent(context, uri, null);
	}

	public static Intent getStartIntent(Context context, Uri uri, Bundle defaultValues) {
		final Intent i = new Intent(context, PhotodeskPaymentActivity.class);
		i.putExtra(EXTRA_DATA_URI, uri);
		if (defaultValues != null) {
			i.putExtra(EXTRA_DEFAULT_VALUES, defaultValues);
		}

		return i;
	}

	@Override protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		App.injector().inject(this);
		presenter.attach(this);

		setContentView(R.layout.activity_photodesk_payment);
		ButterKnife.bind(this);

		uri = getIntent().getParcelableExtra(EXTRA_DATA_URI);

		startRequest();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Cancels any Picasso load tagged with this activity so it does not finish into a
		// destroyed view.
		picasso.cancelTag(this);
	}

	private void startRequest() {
		// The progress state is replaced by content in onReceiveAssets or by an error in onError
		// or onDecodeUriError.
		lce.showProgress();
		addSubscription(presenter.loadData(uri));
	}

	@OnClick(R.id.image_doc)
	void onLayoutImageClick() {
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// A content Uri is passed as is; any other Uri is treated as a file path and turned into a
		// shareable Uri through UriUtils.getPublicUri, so an outside viewer can open it.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			i.setDataAndType(uri, "image/*");
		} else {
			final File output = new File(uri.getPath());
			final Uri publicUri = UriUtils.getPublicUri(this, output);
			i.setDataAndType(publicUri, "image/*");
		}

		Activities.safeStart(this, i);
	}

	@OnClick(R.id.btn_pay)
	void onBtnPayClick() {
		final Asset<?> source = comboSource.getCurrentValue();
		// With no asset selected the picker shows an error and no request is made.
		if (source == null) {
			comboSource.setError(R.string.asset_picker_error);
			return;
		}

		// Hidden again by signDocument, operationCompleted, onPaymentError or onError.
		showProgress();
		final String comment = editComment.getCurrentValue();
		addSubscription(presenter.makePayment(source, comment, uri));
	}

	public void onReceiveAssets(List<Asset<?>> assetList, Bitmap thumb, Uri uri) {
		bitmap = thumb;
		comboSource.setItems(assetList);

		// Must run after setItems, because the default account is matched against the picker's
		// items.
		updateFields();

		// The full image is shown fitted and center-cropped, while the decoded thumbnail is only
		// kept in bitmap.
		picasso.load(uri).tag(this).fit().centerCrop().into(imageDocument);
		lce.showContent();
	}

	private void updateFields() {
		final Bundle defaultValues = getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES);
		if (defaultValues != null) {
			// The first asset whose is() matches the account string becomes the selection; with no
			// match the picker keeps its current value.
			final String source = defaultValues.getString("payer.account");
			if (source != null) {
				I.of(comboSource.getItems()).maybi()
						.first(asset -> asset.is(source))
						.then(comboSource::setCurrentValue);
			}

			// Without a comment entry the field is set to an empty string.
			final String comment = defaultValues.getString(EXTRA_COMMENT, "");
			editComment.setCurrentValue(comment);
		}
	}

	@Override public void onError(String message) {
		hideProgress();
		// Load errors replace the whole content with an error state, unlike payment errors, which
		// only show a toast.
		lce.showError(message);
	}

	public void onDecodeUriError() {
		lce.showError(getString(R.string.photodesk_error_image_processing));
	}

	public void signDocument(String type, String id, String requestCodeNumber) {
		hideProgress();

		final DocumentSigningDialog dialog = new DocumentSigningDialog(getContext(), type, id);
		// The code number from the presenter's pre-sign step is passed on. Success completes the
		// operation, while cancel only shows a toast and leaves the form open for another try.
		dialog.setRequestCode(false);
		dialog.setRequestCodeNumber(requestCodeNumber);
		dialog.setListener(new DocumentSigningDialog.DocumentSigningListener() {
			@Override public void onSuccess(Document document) {
				operationCompleted();
			}

			@Override public void onCancel() {
				Singletoast.show(PhotodeskPaymentActivity.this.getContext(), R.string.msg_operation_cancelled);
			}
		});
		dialog.show();
	}

	public void operationCompleted() {
		hideProgress();
		Singletoast.show(this, R.string.photodesk_complete);
		// The router leaves this screen for the main activity.
		router.returnToMainActivity();
	}

	public void onPaymentError(String message) {
		hideProgress();
		Singletoast.show(getContext(), message);
	}
}
