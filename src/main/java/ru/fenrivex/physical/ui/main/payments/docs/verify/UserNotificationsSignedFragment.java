/*
 * Reuses the signed-document screen for notification settings: it hides the payment info button
 * and the info block, and it shows a settings-saved message as the result text.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;

public class UserNotificationsSignedFragment extends SignedDocumentFragment {

  public static UserNotificationsSignedFragment newInstance(DocumentDraft documentDraft) {
    UserNotificationsSignedFragment fragment = new UserNotificationsSignedFragment();
    fragment.documentDraft = documentDraft;
    return fragment;
  }

  @Override
  protected void startRequest() {
    btnPaymentInfo.setVisibility(View.GONE);
    layoutInfo.setVisibility(View.GONE);
    // The text is set after super.startRequest, so it replaces any text the base call writes to
    // resultTextView.
    super.startRequest();
    resultTextView.setText(R.string.settings_ntfs_save_success);
  }
}
