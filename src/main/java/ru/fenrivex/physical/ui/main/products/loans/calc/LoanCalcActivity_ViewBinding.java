/*
 * Connects LoanCalcActivity to its layout by finding the four required views by id, assigning them
 * to the activity's fields and wiring the calc button to onButtonCalcClick. unbind reverses this
 * by nulling the fields and removing the click listener, and it may be called only once.
 */
package ru.fenrivex.physical.ui.main.products.loans.calc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

public class LoanCalcActivity_ViewBinding implements Unbinder {
	private LoanCalcActivity target;
	private View btnCalcView;

	public LoanCalcActivity_ViewBinding(LoanCalcActivity target) {
		// The one-argument form binds against the activity window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	public LoanCalcActivity_ViewBinding(final LoanCalcActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the view is absent or has the wrong type, and the
		// description string names the field in that failure message.
		target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
		target.spinnerLs = Utils.findRequiredViewAsType(source, R.id.spinner_ls, "field 'spinnerLs'", PmSpinner.class);
		target.fieldAmount = Utils.findRequiredViewAsType(source, R.id.field_amount, "field 'fieldAmount'", PmEditField.class);
		target.spinnerLsTime = Utils.findRequiredViewAsType(source, R.id.spinner_ls_time, "field 'spinnerLsTime'", PmSpinner.class);

		View view;
		view = Utils.findRequiredView(source, R.id.btn_calc, "method 'onButtonCalcClick'");
		// The button is kept so that unbind can remove its listener.
		btnCalcView = view;
		// DebouncingOnClickListener drops rapid repeated clicks before calling the activity
		// handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onButtonCalcClick();
			}
		});
	}

	@Override
	public void unbind() {
		LoanCalcActivity target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lce = null;
		target.spinnerLs = null;
		target.fieldAmount = null;
		target.spinnerLsTime = null;

		btnCalcView.setOnClickListener(null);
		btnCalcView = null;
	}
}
