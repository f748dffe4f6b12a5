/*
 * Signs user-notification documents through the JSON signing screen, with the name field hidden
 * once the base UI is prepared.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;

import ru.fenrivex.physical.documents.DocumentDraft;

public class UserNotificationsSignFragment extends DefaultJsonDocumentSignFragment {
    /**
     * Sets the draft directly on the new instance, as the other sign fragments do.
     */
    public static UserNotificationsSignFragment newInstance(DocumentDraft documentDraft) {
        UserNotificationsSignFragment f = new UserNotificationsSignFragment();
        f.documentDraft = documentDraft;
        return f;
    }


    @Override
    protected void prepareUi() {
        super.prepareUi();
        fieldName.setVisibility(View.GONE);
    }
}
