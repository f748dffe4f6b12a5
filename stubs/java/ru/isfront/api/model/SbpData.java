// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;

public class SbpData implements Serializable {
    /** b2c_sbp, c2b_sbp, sbp_me2me, ... */
    public String sbpType;
    /** Kind of typeValue, e.g. MTEL for a phone number. */
    public String typeId;
    public String typeValue;
    public String counterpartyName;
    public String counterpartyInn;
    public String counterpartyBankName;
    public String counterpartyBankSbpId;
    public String merchantName;
    public String message;
    public String sbpOperationId;
    public String sbpRefOperationId;
    public String redirectUrl;
    public String subscriptionPurpose;

    public SbpData() {
    }
}
