/*
 * Sign screen for login or password change petitions. The factory stores the draft, and prepareUi
 * hides the name field and sets the login title for petitionCode "change_login" and the password
 * title for any other code.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;

public class ChangeCredentialsSignDocumentFragment extends DefaultJsonDocumentSignFragment {

    public static ChangeCredentialsSignDocumentFragment newInstance(DocumentDraft documentDraft) {
        ChangeCredentialsSignDocumentFragment fragment = new ChangeCredentialsSignDocumentFragment();
        fragment.documentDraft = documentDraft;
        return fragment;
    }

    @Override
    protected void prepareUi() {
        super.prepareUi();
        fieldName.setVisibility(View.GONE);
        if ("change_login".equals(documentDraft.petitionCode)) {
            requireActivity().setTitle(R.string.change_login_sign_title);
        }
        else {
            requireActivity().setTitle(R.string.change_password_sign_title);
        }
    }
}
