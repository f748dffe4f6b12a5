/*
 * Sign screen for customer detail documents, built on the JSON document sign fragment. The factory
 * stores the draft, and prepareUi hides the name field after the base setup.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;

import ru.fenrivex.physical.documents.DocumentDraft;

public class CustomerDetailsSignDocumentFragment extends DefaultJsonDocumentSignFragment {

    public static CustomerDetailsSignDocumentFragment newInstance(DocumentDraft documentDraft) {
        CustomerDetailsSignDocumentFragment fragment = new CustomerDetailsSignDocumentFragment();
        fragment.documentDraft = documentDraft;
        return fragment;
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        fieldName.setVisibility(View.GONE);
    }
}
