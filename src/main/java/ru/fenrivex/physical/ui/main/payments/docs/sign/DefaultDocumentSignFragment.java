/*
 * Sign screen that gets DefaultDocumentSignPresenter by injection and drives the same flow as the
 * base fragment: a pre-sign on load, a fingerprint or direct sign on pay, and a fingerprint result
 * passed to signDocumentFp. The presenter is attached in onActivityAttach and detached in
 * onDetach, so presenter calls are valid only between the two. Unlike BaseDocumentSignFragment,
 * only the reload click restarts the pre-sign, not the error reload.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;

public class DefaultDocumentSignFragment extends AbstractDocumentSignFragment {

    /**
     * Request code for the fingerprint activity; onActivityResult handles only this code itself.
     */
    private static final int REQUEST_CODE_FP = 2;

    @Inject
    DefaultDocumentSignPresenter presenter;

    public static DefaultDocumentSignFragment newInstance(DocumentDraft documentDraft) {
        DefaultDocumentSignFragment fragment = new DefaultDocumentSignFragment();
        fragment.documentDraft = documentDraft;
        return fragment;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection must come before attach, or presenter would still be null.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        lce.setOnReloadClickListener(v -> startRequest());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }

    @Override
    protected void startRequest() {
        addSubscription(presenter.preSignDocument(documentDraft.paymentId, documentDraft, false));
    }

    @Override
    protected void onButtonCodeRetryClick() {
        fieldCode.setCurrentValue("");
        lce.showProgress();
        // true reuses the cached fee list, so the resend only obtains a new code.
        addSubscription(presenter.preSignDocumentSms(documentDraft.paymentId, documentDraft, true));
    }

    @Override
    protected void onButtonPayClick() {
        if (presenter.signFp(documentDraft)) {
            startActivityForResult(FingerprintActivity.getStartIntent(getContext(), FingerprintActivity.MODE_SIGN), REQUEST_CODE_FP);
        }
        else {
            showProgress();
            addSubscription(presenter.signDocument(documentDraft.paymentId, documentDraft, fieldCode.getCurrentValue()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FP) {
            // A result other than RESULT_OK leaves the screen without progress or a request.
            if (resultCode == Activity.RESULT_OK) {
                showProgress();
                byte[] challengeResponse = data.getByteArrayExtra("data");
                addSubscription(presenter.signDocumentFp(challengeResponse, documentDraft.paymentId, documentDraft));
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected AbstractDocumentSignPresenter<?> getPresenter() {
        return presenter;
    }
}
