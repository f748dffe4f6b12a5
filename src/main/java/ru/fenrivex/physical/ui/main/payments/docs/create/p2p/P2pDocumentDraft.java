package ru.fenrivex.physical.ui.main.payments.docs.create.p2p;

import ru.fenrivex.physical.documents.DocumentDraft;
import ru.isfront.api.http.MakeP2pTransferRequest;
import ru.isfront.api.model.Card;

/**
 * Draft of a card-to-card transfer: the prepared request and the cards it names, either cards the
 * customer has in the app or card details typed in the form.
 */
public class P2pDocumentDraft extends DocumentDraft {

    public MakeP2pTransferRequest makeP2pRequest;

    /** The payer's card in the app, or null when the payer card was typed. */
    public Card payerCard;
    public String payerCardNumber;
    public String payerCardHolder;
    public String payerCardExpiry;
    public String payerCardCvv;

    /** The payee's card in the app, or null when the payee card number was typed. */
    public Card payeeCard;
    public String payeeCardNumber;
}
