// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class TaxInfo implements Serializable {
    public String status;
    public String kbk;
    public String okato;
    public String reasonCode;
    public String period;
    public String documentNumber;
    public String documentDate;
    public String paymentType;

    public TaxInfo() {
    }
}
