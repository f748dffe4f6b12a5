/*
 * Gives the card fragment two checks: whether the session user is foreign, and whether the
 * allowed-operations parameters permit the "MobileCardTransfer" operation.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

public class BaseCardPresenter extends Presenter<BaseCardFragment> {

    private final IsFrontApi api;
    private final Session session;
    private final IsFrontParams isFrontParams;

    @Inject
    public BaseCardPresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams) {
        this.api = api;
        this.session = session;
        this.isFrontParams = isFrontParams;
    }

    boolean isForeignUser() {
        return session.isForeignUser();
    }

    boolean isP2pEnabled() {
        // Checks the allowed-operations parameter for "MobileCardTransfer".
        return isFrontParams.get(IbankEcommerceAllowedOperation.class).isAllowed("MobileCardTransfer");
    }

}
