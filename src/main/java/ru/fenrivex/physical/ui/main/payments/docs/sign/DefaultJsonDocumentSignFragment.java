/*
 * Shows the signing screen for JSON-based documents by plugging a DefaultJsonSignPresenter into
 * the shared signing UI of BaseDocumentSignFragment, exposing it through getPresenter.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;

public class DefaultJsonDocumentSignFragment extends BaseDocumentSignFragment {

    @Inject DefaultJsonSignPresenter presenter;

    public static BaseDocumentSignFragment newInstance(DocumentDraft documentDraft) {
        BaseDocumentSignFragment f = new DefaultJsonDocumentSignFragment();
        f.documentDraft = documentDraft;
        return f;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection must run before attach, since the presenter field stays null until the
        // injector fills it.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected DefaultJsonSignPresenter getPresenter() {
        return presenter;
    }
}
