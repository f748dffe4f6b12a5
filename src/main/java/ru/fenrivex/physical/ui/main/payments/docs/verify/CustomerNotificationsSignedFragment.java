/*
 * Result screen for a signed customer notification settings document. It hides the payment info
 * button and the details block, runs the base rendering, then shows the notifications-saved text.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;

public class CustomerNotificationsSignedFragment extends SignedDocumentFragment {

    public static CustomerNotificationsSignedFragment newInstance(DocumentDraft draft) {
        CustomerNotificationsSignedFragment fragment = new CustomerNotificationsSignedFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    @Override
    protected void startRequest() {
        btnPaymentInfo.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        super.startRequest();
        resultTextView.setText(R.string.settings_ntfs_save_success);
    }
}
