/*
 * Confirms a phone number with an SMS code before an SBP document goes on, reusing the generic
 * document-sign screen but listing only the phone field and using its own title and button text.
 * On attach it casts the result of getPresenter and takes the host activity as Callbacks.
 * startRequest, reload and the retry button run the pre-sign request, and the pay button sends the
 * typed code to signDocument. When signing completes, the host gets onPhoneVerified. The host's
 * SBP icon is hidden on resume and shown again when the view is destroyed.
 */
package ru.fenrivex.physical.ui.sbp;

import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignFragment;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;

public abstract class AbstractSbpVerifyFragment extends AbstractDocumentSignFragment {

    private static final String ARG_FIELD_NAME = "confirmationFieldName";

    AbstractSbpVerifyPresenter presenter;
    private Callbacks callbacks;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // The cast assumes the subclass's getPresenter returns an AbstractSbpVerifyPresenter;
        // anything else throws ClassCastException on attach.
        presenter = (AbstractSbpVerifyPresenter) getPresenter();
        // A host without Callbacks leaves callbacks null, so the icon and verification calls below
        // do nothing.
        if (activity instanceof Callbacks) {
            callbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // presenter is set in onActivityAttach, so this relies on attach having run first.
        presenter.detach();
        callbacks = null;
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        // Reloading from the error state repeats the same pre-sign request as the first load.
        lce.setOnReloadClickListener(v -> startRequest());
    }

    @Override
    protected void prepareUiFromDocument() {
        fieldName.setFieldValue("Подтверждение номера");
        btnPay.setText("Продолжить");
    }

    @Override
    protected void populateSignFields(PmLayoutBuilder builder) {
        for (DocumentDraft.Field field : documentDraft.fields) {
            // Only fields named exactly phone are listed; a draft without one gives an empty
            // summary.
            if (field.name.equals("phone")) {
                builder.add(field.label, field.prettyValue);
            }
        }
    }

    @Override
    protected void startRequest() {
        lce.showProgress();
        // signOnce is false both here and on retry; the subscription is handed to addSubscription.
        addSubscription(presenter.preSignDocument(documentDraft.paymentId, documentDraft, false));
    }

    @Override
    protected void onButtonCodeRetryClick() {
        // Clears any previously typed code before a new one is requested.
        fieldCode.setCurrentValue("");
        lce.showProgress();
        addSubscription(presenter.preSignDocument(documentDraft.paymentId, documentDraft, false));
    }

    @Override
    protected void onButtonPayClick() {
        showProgress();
        // The current text of the code field goes straight to signDocument, with no check here for
        // an empty value.
        addSubscription(presenter.signDocument(documentDraft.paymentId, documentDraft, fieldCode.getCurrentValue()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbacks != null) {
            // Paired with onDestroyView: the icon is hidden while this screen is shown and
            // restored when its view is gone.
            callbacks.setupIcon(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callbacks != null) {
            callbacks.setupIcon(true);
        }
    }

    @Override
    public void onSignComplete() {
        hideProgress();
        if (callbacks != null) {
            // The host receives the same draft that was just signed.
            callbacks.onPhoneVerified(documentDraft);
        }
    }

    public interface Callbacks {
        void onPhoneVerified(DocumentDraft documentDraft);
        void setupIcon(boolean visible);
    }
}
