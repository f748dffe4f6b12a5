// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.gisgmp.http.responses;

/**
 * A search for state charges made by the customer.
 */
public class GisgmpRequest {

    public Long id;
    /** Timestamp of creation, in the app's timestamp format. */
    public String dateCreated;
    /** "DONE" or "ERROR" when finished; any other value while pending. */
    public String state;
    public String stateInfo;
    public String description;
    public String documentType;
    public String documentNumber;
    /** Number of charges found, null while unknown. */
    public Integer finesCount;
}
