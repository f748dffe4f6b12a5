/*
 * Shows the SBP bank settings screen: data loads through the presenter, and buttons to set or
 * delete the default bank or open the SBPay accounts screen report to the host through Callbacks.
 * Set and delete have the presenter build a draft and pass it on only if the presenter reports SBP
 * as enabled on the server side; otherwise an error dialog is shown. When a payment is created
 * while the phone is unverified, the host is asked to show verification, and the result returns
 * through onPhoneVerified, which resumes the normal created-payment path.
 */
package ru.fenrivex.physical.ui.sbp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

public class SbpBankSettingsFragment extends AbstractDocumentFragment implements AbstractSbpVerifyFragment.Callbacks{

    /**
     * Null until inject runs in onActivityAttach; loadTemplate and getPresenter depend on that
     * order.
     */
    @Inject SbpBankSettingsPresenter presenter;

    @BindView(R.id.default_bank_text)
    protected TextView defBankText;
    @BindView(R.id.btn_set_default_bank)
    protected Button defBankButton;
    @BindView(R.id.btn_delete_default_bank)
    protected Button deleteBankButton;
    @BindView(R.id.default_bank_block)
    protected LinearLayout defBankBlock;
    @BindView(R.id.sbpay_accounts_block)
    View sbpayAccountsBlock;
    @BindView(R.id.divider)
    protected View bankDivider;

    private Callbacks callbacks;

    public static SbpBankSettingsFragment newInstance() {
        return new SbpBankSettingsFragment();
    }

    @Override
    protected Subscription loadTemplate() {
        return presenter.loadData();
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection must come before attach, since presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);
        if (activity instanceof  Callbacks) {
            callbacks = (Callbacks) activity;
        }
    }

    /**
     * Hides only the set button and changes the description; the delete button and blocks are left
     * unchanged.
     */
    public void hideSetDefaultBank() {
        defBankButton.setVisibility(View.GONE);
        defBankText.setText(R.string.sbp_bank_default_description_done);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sbp_settings;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        callbacks = null;
    }

    @OnClick(R.id.btn_set_default_bank)
    void onSetDefaultBankClick() {
        // The check comes before any draft is built, so when it fails the presenter is not asked
        // for a draft.
        if (!presenter.isSbpServerSideEnabled()) {
            createDialog(getString(R.string.payments_error), getString(R.string.sbp_settings_default_confirm_error_save_settings));
            return;
        }
        if (callbacks != null) {
            // The draft from setDefaultBank is what the activity shows in the default-bank
            // fragment.
            callbacks.onSetDefaultBank(presenter.setDefaultBank());
        }
    }

    @OnClick(R.id.btn_delete_default_bank)
    void onDeleteDefaultBankClick() {
        if (!presenter.isSbpServerSideEnabled()) {
            createDialog(getString(R.string.payments_error), getString(R.string.sbp_settings_default_confirm_error_save_settings));
            return;
        }
        if (callbacks != null) {
            callbacks.onDeleteDefaultBank(presenter.deleteDefaultBank());
        }
    }

    @OnClick(R.id.btn_sbpay_accounts)
    void onSbpayAccountsClick() {
        if (callbacks != null) {
            callbacks.onUpdateSbpayAccounts();
        }
    }

    private void createDialog(String title, String text) {
        showDialog(new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
        );
    }

    @Override
    public void onPaymentCreated(DocumentDraft documentDraft) {
        hideProgress();
        // Verification is requested only when the presenter reports the phone as unverified;
        // otherwise the base handling runs at once.
        if (!presenter.isPhoneVerified()) {
            if (callbacks != null) {
                callbacks.onVerifyNeeded(documentDraft);
            }
        } else {
            super.onPaymentCreated(documentDraft);
        }
    }

    @Override
    public void onCreatePaymentError(String message, boolean sessionClose) {
        // Switches the loading view back to content so the screen behind the dialog stays usable.
        lce.showContent();
        hideProgress();
        createDialog(getString(R.string.password_recovery_blocked_title), message);
    }

    @Override
    public void setupIcon(boolean visible) {

    }

    @Override
    public void onPhoneVerified(DocumentDraft documentDraft) {
        // Calls the base onPaymentCreated directly, skipping this class's phone check, so a
        // verified draft does not loop back into verification.
        super.onPaymentCreated(documentDraft);
    }

    public void setSbpayVisible(boolean visible) {
        sbpayAccountsBlock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface Callbacks {
        void onSetDefaultBank(DocumentDraft documentDraft);
        void onDeleteDefaultBank(DocumentDraft documentDraft);
        void onUpdateSbpayAccounts();
        void onVerifyNeeded(DocumentDraft documentDraft);
    }
}
