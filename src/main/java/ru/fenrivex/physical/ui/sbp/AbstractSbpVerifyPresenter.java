/*
 * Routes the inherited document-signing flow to its SMS variants, sending pre-sign to
 * preSignDocumentSms and sign to signDocumentSms with every argument passed through as given.
 */
package ru.fenrivex.physical.ui.sbp;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.sign.AbstractDocumentSignPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;

public abstract class AbstractSbpVerifyPresenter<T extends AbstractSbpVerifyFragment> extends AbstractDocumentSignPresenter<T> {

    public AbstractSbpVerifyPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, session, authCodeManager, store);
    }

    @Override
    public Subscription preSignDocument(String operationId, DocumentDraft document, boolean signOnce) {
        // signOnce is forwarded as received; AbstractSbpVerifyFragment always passes false.
        return preSignDocumentSms(operationId, document, signOnce);
    }

    @Override
    public Subscription signDocument(String operationId, DocumentDraft document, String verificationCode) {
        // verificationCode is the raw text from the fragment's code field.
        return signDocumentSms(operationId, document, verificationCode);
    }
}
