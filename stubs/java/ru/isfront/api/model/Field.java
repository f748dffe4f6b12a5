// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Field implements Serializable {
    public String name;
    public String label;
    public String text;

    public Field() {
    }

    public Field(String name, String text) {
        this.name = name;
        this.text = text;
    }
}
