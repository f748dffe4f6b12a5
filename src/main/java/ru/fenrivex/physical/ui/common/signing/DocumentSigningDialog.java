package ru.fenrivex.physical.ui.common.signing;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.isfront.api.model.Document;

/**
 * Signs one IsFront document with a one-time code. By default a code is requested when the dialog
 * is shown; a caller whose pre-sign already sent one passes false to setRequestCode and the code's
 * number to setRequestCodeNumber.
 */
public class DocumentSigningDialog extends AbstractSigningDialog {

    public interface DocumentSigningListener {

        /** The signed document, in the state the server gave it. */
        void onSuccess(Document document);

        void onCancel();
    }

    @Inject
    DocumentSigningPresenter presenter;

    private boolean requestCode = true;

    public DocumentSigningDialog(Context context, String documentType, String documentId) {
        super(context);

        // Injection must come before attach, because presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);
        presenter.setDocument(documentType, documentId);
    }

    public void setRequestCode(boolean requestCode) {
        this.requestCode = requestCode;
    }

    public void setListener(DocumentSigningListener listener) {
        setListener((success, message) -> {
            if (success) {
                listener.onSuccess(presenter.getSignedDocument());
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (requestCode) {
            lce.showProgress();
            addSubscription(presenter.requestCode());
        } else {
            onReceiveCode(codeNumber);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching lets the presenter drop the view so late responses find no dialog.
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected DocumentSigningPresenter getPresenter() {
        return presenter;
    }
}
