/*
 * Wires the reply button of BankMessageActivity to onButtonReplyClick on top of the shared message
 * bindings, and undoes that wiring in unbind.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivity_ViewBinding;

public class BankMessageActivity_ViewBinding extends AbstractMessageActivity_ViewBinding {

    private BankMessageActivity target;
    private View btnReplyView;

    public BankMessageActivity_ViewBinding(BankMessageActivity target) {
        // Binds against the window's decor view, so the activity's content must already be in
        // place when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BankMessageActivity_ViewBinding(final BankMessageActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws if the layout has no btn_reply view; the description text names the bound method
        // in that error.
        view = Utils.findRequiredView(source, R.id.btn_reply, "method 'onButtonReplyClick'");
        btnReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onButtonReplyClick();
            }
        });
    }

    /**
     * A second call throws because target is already null. The reply listener is cleared before
     * the parent unbinds its own views.
     */
    @Override public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;


        btnReplyView.setOnClickListener(null);
        btnReplyView = null;

        super.unbind();
    }
}
