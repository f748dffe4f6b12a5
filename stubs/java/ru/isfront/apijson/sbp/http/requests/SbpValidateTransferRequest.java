// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.sbp.http.requests;

/**
 * Checks an SBP transfer before it is saved as a petition.
 */
public class SbpValidateTransferRequest {

    /** Payer account number. */
    public String number;
    public String currency;
    public double amount;
    public String sbpPayeeBankId;
    public String sbpOperationId;
    public String purpose;
}
