package ru.fenrivex.physical.ui.sbp;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

/**
 * Confirms the phone of the SBP settings entered on an SBP transfer form (action
 * "confirm_reg_phones"). The draft has no document; once confirmed, the id of the confirmation is
 * put in the draft as its payment id, and the transfer form passes it on with the settings.
 */
public class SbpC2CVerifyPresenter extends SbpVerifyPresenter {

    @Inject
    public SbpC2CVerifyPresenter(IsFrontApi api, JsonApi jsonApi, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, jsonApi, session, authCodeManager, store);
    }

    @Override
    protected void onPhoneConfirmed(DocumentDraft draft, String guid) {
        draft.paymentId = guid;
    }
}
