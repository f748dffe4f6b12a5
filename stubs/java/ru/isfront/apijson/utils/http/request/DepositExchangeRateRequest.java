// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.utils.http.request;

public class DepositExchangeRateRequest {

    /** Payer account number. */
    public String number;
    public String currencyTo;
    public String amount;
    public Boolean minimum;
}
