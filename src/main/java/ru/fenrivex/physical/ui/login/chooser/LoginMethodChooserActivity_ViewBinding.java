/*
 * Connects the two enrollment buttons of LoginMethodChooserActivity to its click handlers through
 * ButterKnife, and detaches them in unbind. DebouncingOnClickListener drops rapid repeated clicks,
 * so a double tap cannot start two enrollment screens.
 */
package ru.fenrivex.physical.ui.login.chooser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class LoginMethodChooserActivity_ViewBinding implements Unbinder {
	private LoginMethodChooserActivity target;

	private View enrollPinView;
	private View enrollFpView;

	public LoginMethodChooserActivity_ViewBinding(LoginMethodChooserActivity target) {
		// Binds against the window's decor view, so both buttons must exist in the activity's
		// content view.
		this(target, target.getWindow().getDecorView());
	}

	public LoginMethodChooserActivity_ViewBinding(final LoginMethodChooserActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with an error that names the handler when the view is missing
		// from the layout.
		view = Utils.findRequiredView(source, R.id.btn_enroll_pin, "method 'onButtonEnrollPinClick'");
		enrollPinView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onButtonEnrollPinClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_enroll_fp, "method 'onButtonEnrollFpClick'");
		enrollFpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onButtonEnrollFpClick();
			}
		});
	}

	@Override
	public void unbind() {
		// A second unbind call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;


		// Removes the listeners and drops the view references, so the views no longer keep the
		// activity reachable.
		enrollPinView.setOnClickListener(null);
		enrollPinView = null;
		enrollFpView.setOnClickListener(null);
		enrollFpView = null;

	}
}
