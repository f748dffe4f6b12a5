// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.payment.http.request;

public class CounterAwareDataRequest {

    public String accountNumber;
    public String paymentTypeId;

    public CounterAwareDataRequest() {
    }

    public CounterAwareDataRequest(String accountNumber, String paymentTypeId) {
        this.accountNumber = accountNumber;
        this.paymentTypeId = paymentTypeId;
    }
}
