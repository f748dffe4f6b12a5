// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.dto;

import java.util.HashMap;

/**
 * A petition in the history, with its field values as text.
 */
public class PetitionHistory {

    public Long id;
    public String number;
    /** Server date, yyyy-MM-dd. */
    public String date;
    public DocumentState state;
    public HashMap<String, String> fieldValues;
}
