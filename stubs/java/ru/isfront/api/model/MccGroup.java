// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/** A spending category of merchant category codes. */
public class MccGroup implements Serializable {
    public String id;
    public String nameRus;
    public String imageUrl;

    public MccGroup() {
    }
}
