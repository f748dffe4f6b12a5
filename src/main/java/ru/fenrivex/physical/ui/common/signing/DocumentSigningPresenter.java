/*
 * Drives the document signing dialog in two requests. requestCode pre-signs the stored document
 * with the session's sign method and hands the returned code number to the view.
 * createSendCodeQuery then sends the code the user typed as the signature text and keeps the
 * document from the reply. Both requests read documentType and documentId at call time, so
 * whatever setDocument stored last is what gets signed.
 */
package ru.fenrivex.physical.ui.common.signing;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Signature;

import rx.Observable;
import rx.Subscription;

/**
 * Pre-signs a document to get a one-time code and signs it with the code entered. setDocument must
 * run before any query.
 */
public class DocumentSigningPresenter extends AbstractSigningPresenter<DocumentSigningDialog> {

    private final IsFrontApi api;
    private final Session session;

    /**
     * Both stay null until setDocument runs and are read fresh each time a request is built.
     */
    private String documentType;
    private String documentId;
    private Document signedDocument;

    @Inject
    public DocumentSigningPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager) {
        super(authCodeManager);
        this.api = api;
        this.session = session;
    }

    /**
     * The order differs: setDocument takes the type first, while the Document constructor and
     * preSignDocument take the id first.
     */
    void setDocument(String documentType, String documentId) {
        this.documentType = documentType;
        this.documentId = documentId;
    }

    /**
     * The document from the server's answer to signing; null until the signing succeeded.
     */
    Document getSignedDocument() {
        return signedDocument;
    }

    @Override
    protected Observable<SendCodeResult> createSendCodeQuery(String code) {
        final SignDocumentRequest request = new SignDocumentRequest();
        request.document = new Document(documentId, documentType);
        // Uses the same session sign method as requestCode, so the typed code is sent under the
        // method it was issued for.
        request.signature = new Signature(session.getSignMethod(), null);
        request.signature.text = code;
        return api.signDocument(request)
                .map(response -> {
                    signedDocument = response.document;
                    return new SendCodeResult(true, null);
                });
    }

    @Override
    protected Subscription requestCode() {
        // Only response.success.codeNumber is kept, and it is delivered on the main thread, where
        // callOnNext passes it to the view.
        return api.preSignDocument(documentId, documentType, session.getSignMethod())
                .map(response -> response.success.codeNumber)
                .compose(toMainThread())
                .subscribe(new PmSub<String>() {
                    @Override
                    protected void callOnNext(DocumentSigningDialog view, String codeNumber) {
                        view.onReceiveCode(codeNumber);
                    }

                    @Override
                    public void onError(Throwable error) {
                        reportError(error);
                        // Fatal errors cancel the dialog, which reports onCancel. Other errors show
                        // a message and keep it open for a retry.
                        DocumentSigningDialog view = DocumentSigningPresenter.this.getView();
                        // With no view, the error is still reported but nothing is shown.
                        if (view != null) {
                            if (isErrorFatal(error)) {
                                view.onFatalError();
                            } else {
                                view.onError(Presenter.getErrorMessage(view.getContext(), error));
                            }
                        }
                    }
                });
    }
}
