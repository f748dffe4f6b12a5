package ru.fenrivex.physical.ui.sbp;

import android.content.Context;
import android.view.View;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.signing.AbstractSigningDialog;
import ru.fenrivex.physical.ui.common.signing.AbstractSigningPresenter;

/**
 * Code dialog that makes this bank the customer's default bank for SBP transfers (or stops it
 * being one) without leaving the current screen. The outcome goes to the listener set with
 * setListener: true when done, false with the bank's text when rejected or cancelled.
 */
public class SbpDefaultBankDialog extends AbstractSigningDialog {

    @Inject
    SbpDefaultBankDialogPresenter presenter;

    /**
     * @param phone  the customer's SBP phone, shown and sent with the request
     * @param delete true to stop this bank being the default one
     */
    public SbpDefaultBankDialog(Context context, String phone, boolean delete) {
        super(context);
        App.injector().inject(this);
        presenter.attach(this);
        presenter.createRequest(phone, delete);

        toolbar.setTitle(delete ? R.string.sbp_default_bank_delete_title : R.string.sbp_default_bank_title);
        textMessage.setText(getContext().getString(R.string.sbp_default_bank_dialog_text, phone));
        textMessage.setVisibility(View.VISIBLE);
        proceed.setText(R.string.signing_proceed);

        lce.showProgress();
        addSubscription(presenter.requestCode());
    }

    void onCodeRequested(String codeNumber) {
        onReceiveCode(codeNumber);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected AbstractSigningPresenter<?> getPresenter() {
        return presenter;
    }
}
