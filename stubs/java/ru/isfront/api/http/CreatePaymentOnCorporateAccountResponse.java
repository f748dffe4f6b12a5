// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to a payment order to a legal entity: the payment created, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Payment;

public class CreatePaymentOnCorporateAccountResponse {
    public Payment payment;
}
