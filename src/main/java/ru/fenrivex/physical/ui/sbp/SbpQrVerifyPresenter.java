package ru.fenrivex.physical.ui.sbp;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

/**
 * Confirms the phone of the SBP settings entered on an SBP QR payment form. The confirmation
 * names the payment (its petition id) it was made for.
 */
public class SbpQrVerifyPresenter extends SbpVerifyPresenter {

    @Inject
    public SbpQrVerifyPresenter(IsFrontApi api, JsonApi jsonApi, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, jsonApi, session, authCodeManager, store);
    }
}
