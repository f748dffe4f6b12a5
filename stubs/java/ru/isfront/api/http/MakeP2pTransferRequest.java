// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: card-to-card transfer request (own card by id or any card by its details), written from its callers.
package ru.isfront.api.http;

import java.io.Serializable;

public class MakeP2pTransferRequest implements Serializable {
    /** true: only check and prepare the transfer, which is completed by signing. */
    public boolean preprocess;
    public Double amount;
    public String currency;
    /** The payer's card in this bank; null when the payer card is given by its details. */
    public String payerCardId;
    public String payerCardNumber;
    public String payerCardHolder;
    public String payerCardExpiry;
    public String payerCardCvv;
    /** The payee's card in this bank; null when the payee card is given by its number. */
    public String payeeCardId;
    public String payeeCardNumber;
}
