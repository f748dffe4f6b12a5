// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sbp.http.responses;

/**
 * The customer's SBP settings.
 */
public class SbpStatusResponse {

    public boolean allowed;
    public String identifierValue;
    public String defaultAccountNumber;
    public String defaultPullAccountNumber;
}
