// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.Map;

/** A petition of the customer of a kind the bank takes as named fields (e.g. LOAN_ISSUE_FL). */
public class CustomPetition implements Serializable {
    public String id;
    public String number;
    /** Server date, yyyy-MM-dd. */
    public String date;
    /** The petition code, e.g. LOAN_ISSUE_FL. */
    public String type;
    public String name;
    /** draft, accepted, processed, rejected. */
    public String state;
    public Map<String, String> fields;

    public CustomPetition() {
    }
}
