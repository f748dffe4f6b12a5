package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.Reset;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.ui.sbp.AbstractSbpVerifyFragment;

import rx.Subscription;

/**
 * SBP transfer by phone, in two steps. First the payee's phone (and, while SBP is off for the
 * customer, the SBP settings with a confirmed phone); the model's "continue" button finds the
 * payee's default bank. Then bank, amount and message, and the transfer button. Back on the second
 * step returns to the first.
 */
public class SbpTransferFragment extends AbstractDocumentFragment implements Reset, AbstractSbpVerifyFragment.Callbacks {

    @Inject SbpTransferPresenter presenter;

    private SbpCallbacks callbacks;

    public static SbpTransferFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        SbpTransferFragment f = new SbpTransferFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
        if (activity instanceof SbpCallbacks) {
            callbacks = (SbpCallbacks) activity;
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

    /**
     * The transfer button belongs to the second step.
     */
    @Override
    public void onReceiveModel(AbstractTemplateModel model) {
        super.onReceiveModel(model);
        btnCreatePayment.setVisibility(View.GONE);
    }

    /**
     * The payee's bank is known: the second step is shown.
     */
    void localNextStep() {
        btnCreatePayment.setVisibility(View.VISIBLE);
    }

    void showSettings() {
        if (callbacks != null) {
            callbacks.showSettings();
        }
    }

    @Override
    public boolean reset() {
        if (presenter.restart()) {
            btnCreatePayment.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * An error of the whole transfer (no payee, an error of no field) is shown in a dialog; field
     * errors are shown on their fields.
     */
    @Override
    public void onCreatePaymentError(String error, boolean global) {
        if (global) {
            hideProgress();
            showDialog(new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                    .setTitle(R.string.payments_error)
                    .setMessage(error)
                    .setPositiveButton(R.string.ok, null));
        } else {
            super.onCreatePaymentError(error, false);
        }
    }

    /**
     * The settings phone was confirmed: the draft's payment id names the confirmation, which goes
     * with the settings to the payee lookup.
     */
    @Override
    public void onPhoneVerified(DocumentDraft documentDraft) {
        presenter.phoneConfirmResult(documentDraft.paymentId);
    }

    @Override
    public void setupIcon(boolean visible) {
        // The activity shows the SBP icon itself.
    }

    public interface SbpCallbacks {
        void showSettings();

        void onVerifyNeeded(DocumentDraft documentDraft);
    }
}
