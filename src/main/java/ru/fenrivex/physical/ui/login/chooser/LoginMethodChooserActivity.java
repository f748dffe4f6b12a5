/*
 * Lets the user enrol either a PIN or a fingerprint as the login method. It opens the matching
 * enrollment screen, and on success it returns RESULT_OK with EXTRA_METHOD set to METHOD_PIN or
 * METHOD_FP.
 */
package ru.fenrivex.physical.ui.login.chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;
import ru.fenrivex.physical.ui.login.pin.PinEnrollActivity;
import ru.fenrivex.physical.utils.Store;

public class LoginMethodChooserActivity extends ToolbarActivity {

	public static final int METHOD_PIN = 0;
	public static final int METHOD_FP = 1;

	public static final String EXTRA_METHOD = "method";

	private static final int REQUEST_CODE_PIN = 12;
	private static final int REQUEST_CODE_FP = 21;

	@Inject
	Store store;
	@Inject
	Session session;

	public static Intent getStartIntent(Context context) {
		return new Intent(context, LoginMethodChooserActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.injector().inject(this);
		setContentView(R.layout.activity_login_method_chooser);
		ButterKnife.bind(this);
		// Reports cancellation by default, so leaving the screen without enrolling returns
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored, so the chooser stays open for another try.
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			// Any request code other than REQUEST_CODE_FP is reported as METHOD_PIN.
			result.putExtra(EXTRA_METHOD, requestCode == REQUEST_CODE_FP ? METHOD_FP : METHOD_PIN);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	@OnClick(R.id.btn_enroll_pin)
	void onButtonEnrollPinClick() {
		startActivityForResult(PinEnrollActivity.getStartIntent(this), REQUEST_CODE_PIN);
	}

	@OnClick(R.id.btn_enroll_fp)
	void onButtonEnrollFpClick() {
		startActivityForResult(FingerprintActivity.getStartIntent(this, FingerprintActivity.MODE_ENROLL), REQUEST_CODE_FP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Turns off the PIN prompt for the current login each time the activity is destroyed,
		// whatever the result.
		store.setShowPinAlert(session.getLogin(), false);
	}
}
