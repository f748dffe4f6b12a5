// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

/** Notification settings of the customer, per channel. */
public class Settings implements Serializable {
    public List<Item> sms;
    public List<Item> email;
    public List<Item> push;
    /** Types the customer may change; a disabled item removes its type. */
    public List<Item> userCanEdit;

    public Settings() {
    }

    public static class Item implements Serializable {
        public String type;
        public boolean enabled;

        public Item() {
        }
    }
}
