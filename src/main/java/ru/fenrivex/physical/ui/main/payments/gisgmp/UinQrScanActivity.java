/*
 * A QR scan screen that pulls a single identifier value out of scanned text. The caller passes the
 * accepted field names. Each scan is searched for the first |key=value pair whose key matches one
 * of those names, ignoring case. That value is returned to the caller under the QR extra with
 * RESULT_OK. A scan without such a pair shows a toast, and scanning goes on until a match arrives.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.main.payments.qr.AbstractQrScanActivity;

import rx.android.schedulers.AndroidSchedulers;

import spike.i.I;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class UinQrScanActivity extends AbstractQrScanActivity {
	// Matches "|key=value" pairs of the scanned code
	private final Pattern pattern = Pattern.compile("(?<=\\|)([^=]+)=([^|]+)");
	private static final String BUNDLE_UIN_FIELD_NAMES = "UIN_FIELD_NAMES";

	/**
	 * The names are copied into an ArrayList because a Bundle stores string lists only in that
	 * form. The base class builds the intent around this bundle.
	 */
	public static Intent getStartIntent(Context context, List<String> uinFieldNames) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(BUNDLE_UIN_FIELD_NAMES, new ArrayList<>(uinFieldNames));
		return getStartIntent(context, bundle, UinQrScanActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		App.injector().inject(this);
		super.onCreate(savedInstanceState);
		qrCameraWidget.setWithSimpleCodes(true);
	}

	@Override
	protected void subscribeForCodes() {
		// Drops any earlier subscription, so repeated calls do not stack listeners on the scan
		// stream.
		if (codesSub != null && !codesSub.isUnsubscribed()) codesSub.unsubscribe();
		final List<String> uinFields;
		// The names are read back from the extras bundle under this key. Without it, uinFields
		// stays null and every scan is rejected.
		Bundle extras = getIntent().getBundleExtra("default_values");
		if (extras != null) {
			// Names are lowercased once here so that comparing them with key.toLowerCase() ignores
			// case.
			uinFields = I.of(extras.getStringArrayList(BUNDLE_UIN_FIELD_NAMES))
					.map(String::toLowerCase)
					.toList();
		} else {
			uinFields = null;
		}
		codesSub = scanResultSubject
				.observeOn(AndroidSchedulers.mainThread())
				.map(s -> {
					if (uinFields != null && uinFields.size() != 0) {
						// For text "ST|Name=X|UIN=123" with the field "uin", the lookbehind first
						// finds Name=X and then UIN=123, whose value 123 is returned. The segment
						// before the first | is never a candidate.
						final Matcher matcher = UinQrScanActivity.this.pattern.matcher(s);
						while (matcher.find()) {
							String key = matcher.group(1);
							if (key != null && uinFields.contains(key.toLowerCase())) {
								return matcher.group(2);
							}
						}
					}
					Toast.makeText(UinQrScanActivity.this, "Код не содержит УИН", Toast.LENGTH_SHORT).show();
					return null;
				})
				.filter(s -> s != null)
				.first()
				.subscribe(qr -> {
					Timber.d("scanned code: %s", qr);
					// Only the first accepted value reaches this point. Scanning stops and the
					// value is set as the result before the activity closes.
					stopScan();
					Intent it = new Intent();
					it.putExtra("QR", qr);
					setResult(Activity.RESULT_OK, it);
					finish();
				});
	}
}
