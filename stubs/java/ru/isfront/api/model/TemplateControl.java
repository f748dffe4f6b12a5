// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

public class TemplateControl implements Serializable {
    /** edit, text, combo, combo_no_key, acc_combo, amount_edit, checkbox, switch, date, div, info, button, hidden, ... */
    public String type;
    public List<Item> items;

    public TemplateControl() {
    }

    public TemplateControl(String type) {
        this.type = type;
    }

    public TemplateControl(String type, List<Item> items) {
        this.type = type;
        this.items = items;
    }

    public static class Item implements Serializable {
        public String value;
        public String description;

        public Item() {
        }

        public Item(String value, String description) {
            this.value = value;
            this.description = description;
        }
    }
}
