// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: query to a payment service (e.g. the lombard loan look-up) with the template's fields, written from its callers.
package ru.isfront.api.http;

import java.util.List;

import ru.isfront.api.model.Field;

public class PaymentServiceRequest {
    public Request request;

    public static class Request {
        /** true for the first query of a multi-step service. */
        public boolean first;
        public String paymentTypeId;
        public List<Field> fields;
    }
}
