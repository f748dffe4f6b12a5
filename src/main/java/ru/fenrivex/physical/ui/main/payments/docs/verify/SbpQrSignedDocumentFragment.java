/*
 * SBP result screen for QR payments. It keeps all of the parent's status handling and only leaves
 * the operation identifier row out of the signed fields.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;

public class SbpQrSignedDocumentFragment extends SbpSignedDocumentFragment {
    public static SbpQrSignedDocumentFragment newInstance(DocumentDraft draft) {
        SbpQrSignedDocumentFragment fragment = new SbpQrSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    /**
     * An empty body means the parent's populateSignedFields adds nothing after the base rows.
     */
    @Override
    protected void addIdentifierInfo(PmLayoutBuilder builder) {
        //идентификатор мы не показываем в данном случае
    }

}
