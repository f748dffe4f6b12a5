/*
 * Binds OpenDepositViewActivity's annotated fields to views in its layout and wires the next
 * button to onCreateButtonClick; unbind undoes both. The one-argument constructor searches from
 * the window's decor view, so it has to run after the content view is set. Each lookup fails with
 * the description given if the id is missing or the view has another type. unbind clears every
 * field and the click listener, and it can succeed only once.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class OpenDepositViewActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; that null is how a second unbind is detected.
	 */
	private OpenDepositViewActivity target;

	/**
	 * Keeps the button view itself, so unbind can still remove its listener after buttonNext on
	 * the activity has been cleared.
	 */
	private View view2131296428;

	@UiThread
	public OpenDepositViewActivity_ViewBinding(OpenDepositViewActivity target) {
		// Uses the decor view as the root, so every id of the activity's content can be found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OpenDepositViewActivity_ViewBinding(final OpenDepositViewActivity target, View source) {
		this.target = target;

		View view;
		target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", PmEditField.class);
		target.percentMethod = Utils.findRequiredViewAsType(source, R.id.percent_method, "field 'percentMethod'", PmEditField.class);
		target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", PmEditField.class);
		target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", PmEditField.class);
		target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", PmEditField.class);
		target.percentTo = Utils.findRequiredViewAsType(source, R.id.percent_to, "field 'percentTo'", PmEditField.class);
		target.payerAccount = Utils.findRequiredViewAsType(source, R.id.payer_account, "field 'payerAccount'", PmEditField.class);
		target.capitalManageable = Utils.findRequiredViewAsType(source, R.id.capital_manageable, "field 'capitalManageable'", TextView.class);
		target.capitalAccountTitle = Utils.findRequiredViewAsType(source, R.id.capital_account_title, "field 'capitalAccountTitle'", PmEditField.class);
		target.capitalAccount = Utils.findRequiredViewAsType(source, R.id.capital_account, "field 'capitalAccount'", PmEditField.class);
		// The view is found once and reused for both the field and the listener; the description
		// names both, so a failure message points at each.
		view = Utils.findRequiredView(source, R.id.btn_next, "field 'buttonNext' and method 'onCreateButtonClick'");
		target.buttonNext = Utils.castView(view, R.id.btn_next, "field 'buttonNext'", Button.class);
		view2131296428 = view;
		// A debouncing listener filters rapid repeated clicks, so a double tap does not start two
		// activities.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCreateButtonClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OpenDepositViewActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
		this.target = null;

		target.lce = null;
		target.toolbar = null;
		target.terms = null;
		target.percentMethod = null;
		target.currency = null;
		target.amount = null;
		target.rate = null;
		target.percentTo = null;
		target.payerAccount = null;
		target.capitalManageable = null;
		target.capitalAccountTitle = null;
		target.capitalAccount = null;
		target.buttonNext = null;

		// Removing the listener stops the button from keeping a reference to the activity through
		// the anonymous class.
		view2131296428.setOnClickListener(null);
		view2131296428 = null;
	}
}
