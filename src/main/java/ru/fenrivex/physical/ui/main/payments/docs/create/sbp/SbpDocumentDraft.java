package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import ru.fenrivex.physical.documents.DocumentDraft;

/**
 * Draft of an SBP document: the SBP operation it belongs to and, once the transfer is signed, the
 * final state reported by the status polling.
 */
public class SbpDocumentDraft extends DocumentDraft {

    /** SBP operation id (transfers). */
    public String sbpOperationId;
    /** SBPay token intent the document answers (wallet linking). */
    public String tokenIntentId;
    /** true once the polled state is final. */
    public boolean isFinal;
    /** true when the final state is a rejection. */
    public boolean isRejected;
    /** The server's description of the polled state. */
    public String stateDescription;
}
