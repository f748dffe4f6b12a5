package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.ui.sbp.AbstractSbpVerifyFragment;

import rx.Subscription;

/**
 * SBP payment by a merchant's QR code: payee, bank, amount and message come from the code (the
 * amount is editable for a static code only), the customer picks the account. While SBP is off for
 * the customer the form also holds the SBP settings; a phone other than the customer's SBP phone
 * is confirmed before signing.
 */
public class SbpQrTransferFragment extends AbstractDocumentFragment implements AbstractSbpVerifyFragment.Callbacks {

    @Inject SbpQrTransferPresenter presenter;

    private Callbacks callbacks;

    /**
     * @param defaultValues the QR code's data as TemplateArgs puts a payment (qrcId, qrcType,
     *                      payeeName, bankName, amount, message, redirectUrl)
     */
    public static SbpQrTransferFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        SbpQrTransferFragment f = new SbpQrTransferFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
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
        callbacks = null;
    }

    @Override
    protected Subscription loadTemplate() {
        return presenter.loadTemplate(getArguments().getBundle("default_values"));
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    public void onPaymentCreated(DocumentDraft draft) {
        hideProgress();
        if (presenter.isPhoneVerified()) {
            super.onPaymentCreated(draft);
        } else if (callbacks != null) {
            callbacks.onVerifyNeeded(draft);
        }
    }

    @Override
    public void onPhoneVerified(DocumentDraft draft) {
        super.onPaymentCreated(draft);
    }

    @Override
    public void setupIcon(boolean visible) {
        // The activity shows the SBP icon itself.
    }

    void cancel() {
        if (callbacks != null) {
            callbacks.cancel();
        }
    }

    void showSettings() {
        if (callbacks != null) {
            callbacks.showSettings();
        }
    }

    public interface Callbacks {
        void cancel();

        void showSettings();

        void onVerifyNeeded(DocumentDraft documentDraft);
    }
}
