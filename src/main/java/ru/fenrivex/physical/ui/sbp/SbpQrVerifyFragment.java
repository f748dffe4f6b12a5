package ru.fenrivex.physical.ui.sbp;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignPresenter;

/**
 * Phone confirmation of the SBP settings entered on an SBP QR payment form.
 */
public class SbpQrVerifyFragment extends AbstractSbpVerifyFragment {

    @Inject SbpQrVerifyPresenter presenter;

    /**
     * The draft's "phone" field is the number to confirm.
     */
    public static SbpQrVerifyFragment newInstance(DocumentDraft documentDraft) {
        SbpQrVerifyFragment f = new SbpQrVerifyFragment();
        f.documentDraft = documentDraft;
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        // Injected first: the base takes its presenter from getPresenter().
        App.injector().inject(this);
        super.onActivityAttach(activity);
        presenter.attach(this);
    }

    @Override
    protected AbstractDocumentSignPresenter<?> getPresenter() {
        return presenter;
    }
}
