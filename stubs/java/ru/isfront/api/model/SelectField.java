// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

/** A choice a payment service offers for a template field. */
public class SelectField implements Serializable {
    public List<Option> options;

    public SelectField() {
    }

    public static class Option implements Serializable {
        public String code;
        public String text;
        public boolean selected;

        public Option() {
        }
    }
}
