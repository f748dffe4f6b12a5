/*
 * Sign screen for customer notification documents on the JSON document sign fragment. newInstance
 * stores the draft, and prepareUi hides the name field after the base setup.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;

import ru.fenrivex.physical.documents.DocumentDraft;

public class CustomerNotificationsSignFragment extends DefaultJsonDocumentSignFragment {

    public static CustomerNotificationsSignFragment newInstance(DocumentDraft documentDraft) {
        CustomerNotificationsSignFragment fragment = new CustomerNotificationsSignFragment();
        fragment.documentDraft = documentDraft;
        return fragment;
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        fieldName.setVisibility(View.GONE);
    }
}
