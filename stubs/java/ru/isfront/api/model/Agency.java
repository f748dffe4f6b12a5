// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** A bank office. */
public class Agency implements Serializable {
    public String id;
    public String name;
    /** Whether the office issues cards. */
    public boolean isIssueCard;

    public Agency() {
    }
}
