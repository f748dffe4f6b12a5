// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.utils.http.response;

public class DepositExchangeRateResponse {

    public String rateString;
    public String inAmount;
    public String outAmount;
}
