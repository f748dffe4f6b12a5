// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: request to sign a document (document id and type, sign method and code or signature), written from its callers.
package ru.isfront.api.http;

import ru.isfront.api.model.Document;
import ru.isfront.api.model.Signature;

public class SignDocumentRequest {
    public Document document;
    public Signature signature;
}
