// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

public class CurrencyExchangePayment extends Payment {
    public CurrencyExchangePayment() {
    }
}
