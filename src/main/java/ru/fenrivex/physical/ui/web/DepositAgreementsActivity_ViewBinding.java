/*
 * Connects DepositAgreementsActivity's fields to its inflated views and sends clicks on the close
 * view to onCloseButtonClick. unbind undoes all of this and may run only once.
 */
package ru.fenrivex.physical.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class DepositAgreementsActivity_ViewBinding implements Unbinder {
    private DepositAgreementsActivity target;

    /**
     * The close view is kept here so that unbind can detach its click listener.
     */
    private View view7f0900e9;

    public DepositAgreementsActivity_ViewBinding(DepositAgreementsActivity target) {
        // Uses the window's decor view as the root in which both views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    public DepositAgreementsActivity_ViewBinding(final DepositAgreementsActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseButtonClick'");
        target.closeButton = Utils.castView(view, R.id.close, "field 'closeButton'", Button.class);
        view7f0900e9 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onCloseButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        DepositAgreementsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.closeButton = null;

        view7f0900e9.setOnClickListener(null);
        view7f0900e9 = null;
    }
}
