package ru.fenrivex.physical.ui.main.payments.docs.sign;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;

/**
 * Signs documents of the IsFront API as the base class does: fingerprint when the draft and the
 * session allow it, otherwise the one-time code, with the fee shown before signing.
 */
public class DefaultDocumentSignPresenter extends AbstractDocumentSignPresenter<DefaultDocumentSignFragment> {

    @Inject
    public DefaultDocumentSignPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, session, authCodeManager, store);
    }
}
