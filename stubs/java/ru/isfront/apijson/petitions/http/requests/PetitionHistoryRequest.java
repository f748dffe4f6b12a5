// Stand-in for the bank's JSON API client library (ru.isfront.apijson), not available outside the bank: a data type of its API, written from its callers.
package ru.isfront.apijson.petitions.http.requests;

import java.util.List;
import ru.isfront.apijson.petitions.http.dto.PetitionCategory;

public class PetitionHistoryRequest {

    public List<PetitionCategory> category;
    public Integer max;
    public Integer offset;
    /** Comma-separated petition type codes, null for all types of the categories. */
    public String type;
}
