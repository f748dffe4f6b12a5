// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.payment.http.responses;

import java.util.List;

/**
 * Debt and meter readings of a utility account.
 */
public class CounterAwareDataResponse {

    public String accountNumber;
    public String totalDebt;
    public List<Counter> services;

    public static class Counter {

        /** The template field name the reading belongs to. */
        public String code;
        public String counterValue;
    }
}
