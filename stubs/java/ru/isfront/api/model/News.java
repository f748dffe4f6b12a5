// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class News implements Serializable {
    public Long id;
    public String title;
    /** Server date, yyyy-MM-dd. */
    public String date;
    public String url;
    /** A news item the customer is asked to acknowledge. */
    public boolean nag;
    public boolean viewed;

    public News() {
    }
}
