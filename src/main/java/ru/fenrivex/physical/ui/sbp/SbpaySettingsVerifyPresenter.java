package ru.fenrivex.physical.ui.sbp;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;

/**
 * Confirms the phone of an SBPay wallet link. The action is the draft's petition code
 * ("sbpay_confirm_reg_phones"); the confirmation names the wallet petition.
 */
public class SbpaySettingsVerifyPresenter extends SbpVerifyPresenter {

    @Inject
    public SbpaySettingsVerifyPresenter(IsFrontApi api, JsonApi jsonApi, Session session, AuthCodeManager authCodeManager, Store store) {
        super(api, jsonApi, session, authCodeManager, store);
    }
}
