// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class DeviceParam implements Serializable {
    public String name;
    public String value;

    public DeviceParam() {
    }

    public DeviceParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
