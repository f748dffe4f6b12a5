/*
 * Result screen for a signed customer-details document. It hides the payment info button and the
 * details block before the base class fills the screen, then sets a save-success text.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;

public class CustomerDetailsSignedDocumentFragment extends SignedDocumentFragment {

    public static CustomerDetailsSignedDocumentFragment newInstance(DocumentDraft draft) {
        CustomerDetailsSignedDocumentFragment fragment = new CustomerDetailsSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    @Override
    protected void startRequest() {
        btnPaymentInfo.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        super.startRequest();
        resultTextView.setText(R.string.customer_details_save_success);
    }
}
