// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.dto;

/**
 * A petition in the history of any type, without its field values.
 */
public class PetitionHistoryUniversal {

    public Long id;
    public String number;
    /** Server date, yyyy-MM-dd. */
    public String date;
    public String name;
    public String type;
    public DocumentState state;
}
