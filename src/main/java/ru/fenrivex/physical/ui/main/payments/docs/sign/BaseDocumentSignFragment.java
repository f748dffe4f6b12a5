/*
 * Sign screen base that takes its presenter from getPresenter() and wires the screen to it.
 * Loading calls preSignDocument, the pay button either opens FingerprintActivity or signs
 * directly, and the fingerprint result goes to signDocumentFp. Both reload actions restart the
 * pre-sign.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.app.Activity;
import android.content.Intent;

import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;

public abstract class BaseDocumentSignFragment extends AbstractDocumentSignFragment {

    /**
     * Request code for FingerprintActivity; results with any other code go to the superclass.
     */
    private static final int REQUEST_CODE_FP = 2;

    @Override
    protected void prepareUi() {
        super.prepareUi();
        lce.setOnReloadClickListener(v -> startRequest());
        lce.setOnErrorReloadClickListener(v -> startRequest());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getPresenter().detach();
    }

    @Override
    protected void startRequest() {
        addSubscription(getPresenter().preSignDocument(documentDraft.paymentId, documentDraft, false));
    }

    @Override
    protected void onButtonCodeRetryClick() {
        fieldCode.setCurrentValue("");
        lce.showProgress();
        // skipDocMethods true reuses the cached fee list, so a resend only asks for a new code.
        addSubscription(getPresenter().preSignDocumentSms(documentDraft.paymentId, documentDraft, true));
    }

    @Override
    protected void onButtonPayClick() {
        // Must agree with the pre-sign that ran: true means a challenge is waiting for the
        // fingerprint response.
        if (getPresenter().signFp(documentDraft)) {
            startActivityForResult(FingerprintActivity.getStartIntent(getContext(), FingerprintActivity.MODE_SIGN), REQUEST_CODE_FP);
        }
        else {
            showProgress();
            addSubscription(getPresenter().signDocument(documentDraft.paymentId, documentDraft, fieldCode.getCurrentValue()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FP) {
            // Only RESULT_OK continues; a cancelled fingerprint leaves the screen as it was, with
            // no progress shown.
            if (resultCode == Activity.RESULT_OK) {
                showProgress();
                // The challenge response comes back as a byte array extra under the key "data".
                byte[] challengeResponse = data.getByteArrayExtra("data");
                addSubscription(getPresenter().signDocumentFp(challengeResponse, documentDraft.paymentId, documentDraft));
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
