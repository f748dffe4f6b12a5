// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to an invoice photo upload: the invoice created, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Invoice;

public class SendInvoicePhotoResponse {
    public Invoice invoice;
}
