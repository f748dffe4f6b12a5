// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to a currency exchange request: the document created, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Document;

public class CreateCurrencyExchangeResponse {
    public Document document;
}
