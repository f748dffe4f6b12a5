package ru.fenrivex.physical.ui.sbp;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignPresenter;

/**
 * Phone confirmation of an SBPay wallet link.
 */
public class SbpaySettingsVerifyFragment extends AbstractSbpVerifyFragment {

    @Inject SbpaySettingsVerifyPresenter presenter;

    /**
     * The draft's "phone" field is the number to confirm.
     */
    public static SbpaySettingsVerifyFragment newInstance(DocumentDraft documentDraft) {
        SbpaySettingsVerifyFragment f = new SbpaySettingsVerifyFragment();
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
