package ru.fenrivex.physical.ui.main.products.deposits;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment_ViewBinding;

/**
 * Binds the deposit header views (partial_product_deposit) on top of the product page bindings.
 * DepositFragment has no binding of its own and is bound through this one.
 */
public class BaseDepositFragment_ViewBinding extends AbstractProductFragment_ViewBinding {
    private BaseDepositFragment target;

    public BaseDepositFragment_ViewBinding(BaseDepositFragment target, View source) {
        super(target, source);

        this.target = target;

        // The header is inflated before binding, so these lookups find its views. Each throws if
        // the id is missing or the view has another type.
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
        target.textBalance = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'textBalance'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseDepositFragment target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
        target.textNumber = null;
        target.textBalance = null;

        // This class's fields are cleared before the parent's bindings.
        super.unbind();
    }
}
