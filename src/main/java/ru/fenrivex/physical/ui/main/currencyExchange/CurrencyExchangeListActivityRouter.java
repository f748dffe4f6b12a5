/*
 * Opens the details screen for a tapped exchange request, with the list activity as host. It
 * passes the record's field map and whether creating a new exchange is allowed.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.isfront.apijson.petitions.http.dto.PetitionHistory;

class CurrencyExchangeListActivityRouter extends AbstractRouter<CurrencyExchangeListActivity> {

    CurrencyExchangeListActivityRouter(CurrencyExchangeListActivity activity) {
        super(activity);
    }

    void viewExchange(PetitionHistory petition, boolean isEnableCreate) {
        // The details screen reads every value it shows from fieldValues, so only that map is
        // sent, not the whole record.
        Intent intent = CurrencyExchangeViewActivity.getStartIntent(host, petition.fieldValues, isEnableCreate);
        host.startActivity(intent);
    }
}
