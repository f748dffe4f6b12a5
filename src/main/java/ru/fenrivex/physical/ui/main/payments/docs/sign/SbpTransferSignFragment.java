package ru.fenrivex.physical.ui.main.payments.docs.sign;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;

/**
 * Signing screen of an SBP transfer by phone (C2C).
 */
public class SbpTransferSignFragment extends AbstractSbpPollingSignFragment {

    @Inject SbpTransferSignPresenter presenter;

    /**
     * The draft must be an SbpDocumentDraft; the presenter's polling casts it.
     */
    public static SbpTransferSignFragment newInstance(DocumentDraft documentDraft) {
        SbpTransferSignFragment f = new SbpTransferSignFragment();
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
    protected SbpTransferSignPresenter getPresenter() {
        return presenter;
    }
}
