/*
 * Binds SbpBankSettingsFragment's views and click handlers to the layout and undoes both in
 * unbind. Each button is looked up once, stored in its field where the fragment has one, and given
 * a DebouncingOnClickListener that calls the fragment's handler. The clicked views are also kept
 * here, so unbind can remove the listeners after the fragment's fields are nulled. The superclass
 * binding runs first on bind and last on unbind.
 */
package ru.fenrivex.physical.ui.sbp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment_ViewBinding;

public class SbpBankSettingsFragment_ViewBinding extends AbstractDocumentFragment_ViewBinding {
    private SbpBankSettingsFragment target;

    /**
     * Kept only so unbind can detach the listeners, since the fragment's own fields are nulled
     * before that.
     */
    private View defBankClickedView;
    private View deleteBankClickedView;
    private View sbpayAccountsClickedView;

    public SbpBankSettingsFragment_ViewBinding(SbpBankSettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.defBankText = Utils.findRequiredViewAsType(source, R.id.default_bank_text, "field 'defBankText'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing view reports every
        // binding that needed it.
        view = Utils.findRequiredView(source, R.id.btn_set_default_bank, "field 'defBankButton' and method 'onSetDefaultBankClick'");
        target.defBankButton = Utils.castView(view, R.id.btn_set_default_bank, "field 'defBankButton'", Button.class);
        defBankClickedView = view;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap starts
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSetDefaultBankClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_default_bank, "field 'deleteBankButton' and method 'onDeleteDefaultBankClick'");
        target.deleteBankButton = Utils.castView(view, R.id.btn_delete_default_bank, "field 'deleteBankButton'", Button.class);
        deleteBankClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDeleteDefaultBankClick();
            }
        });
        target.defBankBlock = Utils.findRequiredViewAsType(source, R.id.default_bank_block, "field 'defBankBlock'", LinearLayout.class);
        // No type is given, so these stay plain View.
        target.sbpayAccountsBlock = Utils.findRequiredView(source, R.id.sbpay_accounts_block, "field 'sbpayAccountsBlock'");
        target.bankDivider = Utils.findRequiredView(source, R.id.divider, "field 'bankDivider'");
        // This button has no field in the fragment; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.btn_sbpay_accounts, "method 'onSbpayAccountsClick'");
        sbpayAccountsClickedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSbpayAccountsClick();
            }
        });
    }

    @Override
    public void unbind() {
        SbpBankSettingsFragment target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defBankText = null;
        target.defBankButton = null;
        target.deleteBankButton = null;
        target.defBankBlock = null;
        target.sbpayAccountsBlock = null;
        target.bankDivider = null;

        // Removing listeners stops the views from calling into a fragment whose fields are already
        // null.
        defBankClickedView.setOnClickListener(null);
        defBankClickedView = null;
        deleteBankClickedView.setOnClickListener(null);
        deleteBankClickedView = null;
        sbpayAccountsClickedView.setOnClickListener(null);
        sbpayAccountsClickedView = null;

        super.unbind();
    }
}
