/*
 * Result screen for a signed services-details document. It hides the payment info button and the
 * details block, runs the base rendering, then shows the services-saved text.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;

public class ServicesDetailsSignedDocumentFragment extends SignedDocumentFragment {

    public static ServicesDetailsSignedDocumentFragment newInstance(DocumentDraft draft) {
        ServicesDetailsSignedDocumentFragment fragment = new ServicesDetailsSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    @Override
    protected void startRequest() {
        btnPaymentInfo.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        super.startRequest();
        resultTextView.setText(R.string.services_details_save_success);
    }
}
