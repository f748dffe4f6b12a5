// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class TemplateBlock implements Serializable {
    public int id;
    public String name;

    public TemplateBlock() {
    }

    public TemplateBlock(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
