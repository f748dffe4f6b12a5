/*
 * Runs an e-commerce payment across two presses of the pay button. The first press asks the
 * presenter for a redirect URL and opens RedirectRequestActivity; an OK result sets
 * cardDataAcquired and starts the pre-sign, after which the next press signs with the entered
 * code. After signing, the presenter's saveForeignCard step runs first, and the base completion
 * handler is reached only through the card-saving dialog's callback.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialog;
import ru.fenrivex.physical.ui.main.payments.docs.sign.redirect.RedirectRequestActivity;

import spike.views.Singletoast;

public class EcommerceDocumentSignFragment extends AbstractDocumentSignFragment {

    @Inject EcommerceDocumentSignPresenter presenter;

    /**
     * False until the redirect screen returns RESULT_OK; decides whether the pay button requests a
     * redirect or signs the document.
     */
    private boolean cardDataAcquired = false;
    /**
     * Request code that picks out the redirect screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_REDIRECT = 19;

    public static EcommerceDocumentSignFragment newInstance(DocumentDraft documentDraft) {
        EcommerceDocumentSignFragment f = new EcommerceDocumentSignFragment();
        f.documentDraft = documentDraft;
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the attach done in onActivityAttach.
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        switch (requestCode) {
            case REQUEST_CODE_REDIRECT:
                if (resultCode == Activity.RESULT_OK) {
                    cardDataAcquired = true;
                    // The pre-sign starts without resend, and the button is relabelled as pay
                    // because the next press signs.
                    preSignDocument(false);
                    btnPay.setText(R.string.payments_pay);
                } else if (resultCode == RedirectRequestActivity.RESULT_DECLINED) {
                    // платёж отклонён
                    showDialog(new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                            .setTitle(R.string.ecommerce_dialog_declined_title)
                            .setMessage(R.string.ecommerce_dialog_declined_message)
                            .setPositiveButton(R.string.ok, null)
                            .create());
                } else {
                    // Any result code other than OK or declined is reported as a cancelled
                    // operation.
                    Singletoast.show(getContext(), R.string.msg_operation_cancelled);
                }
                break;
        }
    }

    private void preSignDocument(boolean resendCode) {
        lce.showProgress();
        addSubscription(presenter.preSignDocument(documentDraft.paymentId, documentDraft, resendCode));
    }

    @Override
    protected void onButtonCodeRetryClick() {
        preSignDocument(true);
    }

    @Override
    protected void onButtonPayClick() {
        showProgress();

        if (cardDataAcquired) {
            // The code field's current value is passed as the signing code.
            addSubscription(presenter.signDocument(documentDraft.paymentId, documentDraft, fieldCode.getCurrentValue()));
        } else {
            addSubscription(presenter.ecommerceRequest(documentDraft.paymentId));
        }
    }

    void onEcommerceRequestCompleted(String redirectUrl) {
        hideProgress();
        // The pattern's group captures the word after e_commerce/ in a URL and is given together
        // with the value success; the outcome returns through onActivityResult under
        // REQUEST_CODE_REDIRECT.
        startActivityForResult(RedirectRequestActivity.Builder
                        .from(getContext())
                        .setRedirectUrl(redirectUrl)
                        .setResultPattern(".+e_commerce/(\\w+)", "success")
                        .create(),
                REQUEST_CODE_REDIRECT);
    }

    void onEcommerceRequestError(String errorMessage) {
        hideProgress();
        Singletoast.show(getContext(), errorMessage);
    }

    @Override
    public void onSignComplete() {
        // Overrides the base completion so the card-saving step runs first; super.onSignComplete
        // is deferred to onOperationCompleted.
        addSubscription(presenter.saveForeignCard());
    }

    void saveForeignCard () {
        hideProgress();
        // The dialog's callback is the only path here to onOperationCompleted, which finishes the
        // signing flow.
        showDialog(new SaveForeignCardDialog(getContext(), documentDraft.paymentId, aVoid -> onOperationCompleted()));
    }

    void onOperationCompleted() {
        super.onSignComplete();
    }

    @Override
    protected AbstractDocumentSignPresenter<?> getPresenter() {
        return presenter;
    }
}
