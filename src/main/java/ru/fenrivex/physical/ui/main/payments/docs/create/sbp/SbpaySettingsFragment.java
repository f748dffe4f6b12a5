/*
 * Shows the SBPay settings form and handles leaving it. On attach the fragment injects and
 * attaches its presenter, and loadTemplate reads the "default_values" bundle set by newInstance.
 * Backing out through reset asks the presenter to reject the token intent; once that succeeds,
 * onSbpayRejected closes the screen and opens the SBPay failure link. A created payment is shown
 * only after phone verification, and otherwise the host activity is asked to verify it through
 * Callbacks.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.Reset;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.sbp.AbstractSbpVerifyFragment;

import rx.Subscription;

public class SbpaySettingsFragment extends AbstractDocumentFragment implements Reset, AbstractSbpVerifyFragment.Callbacks {

	private Callbacks callbacks;

	@Inject
	SbpaySettingsPresenter presenter;

	private boolean isRejected = false;

	public static SbpaySettingsFragment newInstance(Bundle defaultValues) {
		Bundle args = new Bundle();
		args.putBundle("default_values", defaultValues);
		SbpaySettingsFragment f = new SbpaySettingsFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void onActivityAttach(BaseActivity activity) {
		super.onActivityAttach(activity);
		App.injector().inject(this);
		presenter.attach(this);
		// callbacks stays null when the host activity does not implement Callbacks, and
		// onPaymentCreated then does nothing further for an unverified phone.
		if (activity instanceof Callbacks) {
			callbacks = (Callbacks) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		presenter.detach();
		callbacks = null;
	}

	@Override
	protected Subscription loadTemplate() {
		return presenter.loadTemplate(getArguments().getBundle("default_values"));
	}

	@Override
	public void setupIcon(boolean applied) {
		// do nothing
	}

	@Override
	protected SbpaySettingsPresenter getPresenter() {
		return presenter;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_sbpay_settings;
	}

	@Override public boolean reset() {
		// Returns true to claim the back action while the rejection runs. Once the intent is
		// rejected, reset returns false and back navigation proceeds normally.
		if (isVisible() && !isRejected) {
			showProgress(false, null);
			addSubscription(presenter.rejectIntent());
			return true;
		}
		return false;
	}

	void onSbpayRejected() {
		// Set before onBackPressed, so a reset reached from it returns false and does not start a
		// second rejection.
		isRejected = true;
		hideProgress();
		getHostActivity().onBackPressed();
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final String urlFmt = "%1$s://%2$s/%3$s/%4$s";
		final String url = String.format(urlFmt, "sbpay",
			"tokenIntent", presenter.getTokenIntentId(), "failed");
		intent.setData(Uri.parse(url));
		// The application context, not an activity, starts the intent, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that. CLEAR_TASK clears any existing task for the target
		// before it starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		try {
			App.core().getContext().startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
			Toast.makeText(requireContext(), R.string.sbpay_app_not_installed_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPaymentCreated(DocumentDraft result) {
		hideProgress();
		if (presenter.isPhoneVerified()) {
			super.onPaymentCreated(result);
		} else {
			if (callbacks != null) {
				callbacks.onVerifyNeeded(result);
			}
		}
	}

	@Override
	public void onPhoneVerified(DocumentDraft result) {
		super.onPaymentCreated(result);
	}

	public interface Callbacks {
		void onVerifyNeeded(DocumentDraft result);
	}
}
