// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.deposit.http.response;

public class DepositSettingsResponse {

    public Long id;
    public String name;
    public Double minAmount;
    /** Comma-separated currency codes, e.g. "RUB,USD". */
    public String currencyList;
    public String methodPercent;
    public boolean percentManageable;
    public boolean capitalManageable;
    public boolean isTermless;
    /**
     * The terms as read from JSON into an untyped value: a com.google.gson.internal.LinkedTreeMap
     * of term key to a HashMap of the term's string values.
     */
    public Object termData;
}
