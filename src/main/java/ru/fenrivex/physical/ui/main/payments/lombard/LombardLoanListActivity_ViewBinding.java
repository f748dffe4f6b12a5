/*
 * Binds the activity's list-state layout and recycler view fields to views found by id, and clears
 * them again on unbind. A lookup throws if either view is missing or has the wrong type.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class LombardLoanListActivity_ViewBinding implements Unbinder {
	private LombardLoanListActivity target;

	public LombardLoanListActivity_ViewBinding(LombardLoanListActivity target) {
		// Without an explicit root view, the window's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	public LombardLoanListActivity_ViewBinding(LombardLoanListActivity target, View source) {
		this.target = target;

		target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
		target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		LombardLoanListActivity target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lce = null;
		target.list = null;
	}
}
