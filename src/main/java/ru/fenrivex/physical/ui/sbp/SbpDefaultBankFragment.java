/*
 * Signing screen whose flow runs through SbpDefaultBankPresenter. startRequest and the retry
 * button pre-sign the petition, the pay button signs it with the entered code, and the presenter
 * answers with onDefaultBankSaved or onDefaultBankRejected. The draft object is shared with the
 * presenter, which writes the saved petition's id into draft.paymentId, so later calls reuse that
 * petition. The delete flag is kept in the arguments bundle, while the draft is only held in a
 * field.
 */
package ru.fenrivex.physical.ui.sbp;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignFragment;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignPresenter;

/**
 * Confirms with a one-time code that this bank becomes (or stops being) the customer's default
 * bank for SBP transfers. The outcome goes to the host through Callbacks; it does not lead to the
 * document's result step.
 */
public class SbpDefaultBankFragment extends AbstractDocumentSignFragment {

    /**
     * Key of the delete flag in the arguments bundle, read back by isDelete().
     */
    private static final String ARG_DELETE = "delete";

    @Inject SbpDefaultBankPresenter presenter;

    /**
     * Set only when the host activity implements Callbacks; otherwise results just hide the
     * progress and go nowhere.
     */
    private Callbacks callbacks;

    /**
     * @param draft  built by SbpBankSettingsPresenter: petition code and the "phone" field
     * @param delete true to stop this bank being the default one
     */
    public static SbpDefaultBankFragment newInstance(DocumentDraft draft, boolean delete) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_DELETE, delete);
        SbpDefaultBankFragment f = new SbpDefaultBankFragment();
        f.setArguments(args);
        f.documentDraft = draft;
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // The presenter field is filled only by this injection, so attaching must come after it.
        App.injector().inject(this);
        presenter.attach(this);
        if (activity instanceof Callbacks) {
            callbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        // Cleared together with detaching the presenter, so no result reaches the old host.
        callbacks = null;
    }

    private boolean isDelete() {
        // Missing arguments count as setting the default bank, not deleting it.
        return getArguments() != null && getArguments().getBoolean(ARG_DELETE);
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        // Reload from the error state repeats the first pre-sign.
        lce.setOnReloadClickListener(v -> startRequest());
    }

    @Override
    protected void prepareUiFromDocument() {
        fieldName.setFieldValue(getString(isDelete() ? R.string.sbp_default_bank_delete_title : R.string.sbp_default_bank_title));
        btnPay.setText(R.string.signing_proceed);
    }

    @Override
    protected void startRequest() {
        lce.showProgress();
        // With resend false and draft.paymentId still null, the presenter saves the petition first
        // and stores its id in the draft.
        addSubscription(presenter.preSignDocumentSms(documentDraft.paymentId, documentDraft, false));
    }

    @Override
    protected void onButtonCodeRetryClick() {
        // The old code is cleared before a new one is requested, so it is not sent against the new
        // signing context.
        fieldCode.setCurrentValue("");
        lce.showProgress();
        addSubscription(presenter.preSignDocumentSms(documentDraft.paymentId, documentDraft, true));
    }

    @Override
    protected void onButtonPayClick() {
        showProgress();
        // Signing uses the contextId and providerType that the presenter kept from the last
        // pre-sign, so it works only after a pre-sign has succeeded.
        addSubscription(presenter.signDocument(documentDraft.paymentId, documentDraft, fieldCode.getCurrentValue()));
    }

    void onDefaultBankSaved() {
        hideProgress();
        if (callbacks != null) {
            // isDelete() decides which confirmation the host gets; a rejection has one callback
            // for both cases.
            if (isDelete()) {
                callbacks.onDeleteDefaultBankConfirmed();
            } else {
                callbacks.onDefaultBankConfirmed();
            }
        }
    }

    void onDefaultBankRejected(String description) {
        hideProgress();
        if (callbacks != null) {
            callbacks.onDefaultBankError(description);
        }
    }

    @Override
    protected AbstractDocumentSignPresenter<?> getPresenter() {
        return presenter;
    }

    public interface Callbacks {
        void onDefaultBankConfirmed();

        void onDeleteDefaultBankConfirmed();

        void onDefaultBankError(String description);
    }
}
