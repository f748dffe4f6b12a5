// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class AbstractPayment implements Serializable {
    public Double amount;
    public Payer payer;
    public Payee payee;
    public String purpose;
    public TaxInfo taxInfo;
    public String uin;

    public AbstractPayment() {
    }
}
