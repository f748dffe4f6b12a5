// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sbp.http.responses;

public class SbpValidateTransferResponse {

    /** The payee's name as the payee bank gives it; empty when no payee was found. */
    public String payeePam;
    public String operationId;
}
