package ru.fenrivex.physical.ui.main.payments.docs.sign;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;

/**
 * Signing screen of an SBP payment by a merchant's QR code (C2B).
 */
public class SbpQrTransferSignFragment extends AbstractSbpPollingSignFragment {

    @Inject SbpQrTransferSignPresenter presenter;

    /**
     * The draft must be an SbpDocumentDraft; the presenter's polling casts it.
     */
    public static SbpQrTransferSignFragment newInstance(DocumentDraft documentDraft) {
        SbpQrTransferSignFragment f = new SbpQrTransferSignFragment();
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
    protected SbpQrTransferSignPresenter getPresenter() {
        return presenter;
    }
}
