// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

/**
 * Common part of a bank payment template and a template category.
 */
public class AbstractTemplate implements Serializable {
    public String id;
    public String name;
    public Icon icon;

    public AbstractTemplate() {
    }

    public static class Icon implements Serializable {
        public String url;

        public Icon() {
        }
    }
}
