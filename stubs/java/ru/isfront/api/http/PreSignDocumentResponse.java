// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to a pre-sign request (code number or challenge for the document), written from its callers.
package ru.isfront.api.http;

public class PreSignDocumentResponse extends SuccessResponse {
}
