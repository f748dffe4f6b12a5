// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.requests;

import java.util.Map;

/**
 * Saves a petition of the type itemCode with the given field values.
 */
public class PetitionsSaveRequest {

    public String itemCode;
    public Map<String, Object> fields;
    public Boolean autoSave;
}
