/*
 * Reuses the JSON document signing screen for service details, differing only in hiding the name
 * field once the base UI is prepared.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;

import ru.fenrivex.physical.documents.DocumentDraft;

public class ServicesDetailsSignDocumentFragment extends DefaultJsonDocumentSignFragment {

    public static ServicesDetailsSignDocumentFragment newInstance(DocumentDraft documentDraft) {
        ServicesDetailsSignDocumentFragment f = new ServicesDetailsSignDocumentFragment();
        f.documentDraft = documentDraft;
        return f;
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        // Hidden after the base setup, so this visibility is the last one applied.
        fieldName.setVisibility(View.GONE);
    }
}
