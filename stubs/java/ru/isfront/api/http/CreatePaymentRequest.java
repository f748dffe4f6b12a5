// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to create a payment from a filled payment object, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Payment;

public class CreatePaymentRequest {
    public Payment payment;
}
