/*
 * Binds the three header TextViews of BaseLoanFragment by id, on top of the base product fragment
 * bindings, and clears them again in unbind. The constructor fails if any of the three views is
 * missing from the layout.
 */
package ru.fenrivex.physical.ui.main.products.loans;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment_ViewBinding;

public class BaseLoanFragment_ViewBinding extends AbstractProductFragment_ViewBinding {
	private BaseLoanFragment target;

	public BaseLoanFragment_ViewBinding(BaseLoanFragment target, View source) {
		super(target, source);

		this.target = target;

		target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
		target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
		target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textBalance'", TextView.class);
	}

	@Override
	public void unbind() {
		BaseLoanFragment target = this.target;
		// A second unbind throws, since the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textNumber = null;
		target.textName = null;
		target.textBalance = null;

		// This class's own fields are cleared before the base class clears its bindings.
		super.unbind();
	}
}
