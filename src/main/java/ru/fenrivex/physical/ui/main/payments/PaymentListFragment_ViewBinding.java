package ru.fenrivex.physical.ui.main.payments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Binds the state layout and the payment list of fragment_payment_list. Both ids are required.
 */
public class PaymentListFragment_ViewBinding implements Unbinder {
    private PaymentListFragment target;

    public PaymentListFragment_ViewBinding(PaymentListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view has another type.
        target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaymentListFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lce = null;
        target.list = null;
    }
}
