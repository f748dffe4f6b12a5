// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.responses;

import java.util.LinkedHashMap;

/**
 * A petition's state and its field values. Values are untyped, as read from JSON: numbers are
 * Doubles.
 */
public class PetitionInfoResponse {

    public String state;
    public String stateInfo;
    public LinkedHashMap<String, Object> fields;
}
