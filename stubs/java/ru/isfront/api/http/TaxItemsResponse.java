// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: a list of budget payment codes (payer statuses, payment reasons), written from its callers.
package ru.isfront.api.http;

import java.util.ArrayList;
import java.util.List;

import ru.isfront.api.model.TaxItem;

public class TaxItemsResponse {
    public List<TaxItem> list = new ArrayList<>();
}
