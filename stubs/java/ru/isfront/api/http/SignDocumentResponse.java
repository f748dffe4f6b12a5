// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to signing: the document with its new state, and whether to ask again, written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Document;

public class SignDocumentResponse {
    public Document document;
    /** The server is still processing; the same request should be repeated. */
    public boolean retry;
}
