// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Customer implements Serializable {
    public Long id;
    public String name;
    /** physical, juridical, ... */
    public String type;
    public String inn;
    public String kpp;
    public boolean isResident;

    public Customer() {
    }
}
