// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class Signature implements Serializable {
    /** Sign method, e.g. sms or touch_id. */
    public String type;
    public String token;
    /** The one-time code or the computed signature. */
    public String text;
    public String signer;
    /** Timestamp, yyyy-MM-dd'T'HH:mm:ss. */
    public String signTime;

    public Signature() {
    }

    public Signature(String type, String token) {
        this.type = type;
        this.token = token;
    }
}
