/*
 * Shows the result screen after a login or password change document is signed. It hides the
 * payment info button and the details block, lets the base class fill the screen, and picks a
 * success text from the petition code. It then turns off PIN and fingerprint sign-in in Store and
 * shows a toast naming each method it turned off.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;
import android.widget.Toast;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.utils.Store;

import spike.views.Singletoast;

public class ChangeCredentialsSignedDocumentFragment extends SignedDocumentFragment {

    @Inject
    Store store;

    public static ChangeCredentialsSignedDocumentFragment newInstance(DocumentDraft draft) {
        ChangeCredentialsSignedDocumentFragment fragment = new ChangeCredentialsSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    /**
     * Injecting through this class's own type also sets the Store field, not only the inherited
     * presenter and Picasso fields. The base attach then attaches the presenter and takes the
     * activity as Callbacks.
     */
    @Override
    protected void onActivityAttach(BaseActivity activity) {
        App.injector().inject(this);
        super.onActivityAttach(activity);
    }

    @Override
    protected void startRequest() {
        btnPaymentInfo.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        super.startRequest();
        // Only the exact code "change_login" gives the login text; any other code, including null,
        // gives the password text.
        if ("change_login".equals(documentDraft.petitionCode)) {
            resultTextView.setText(getString(R.string.change_login_success));
        } else {
            resultTextView.setText(getString(R.string.change_password_success));
        }
        // The message stays null when neither method was enabled, so no toast appears. With both
        // enabled it reads change_auth_data + change_auth_pin + ", " + change_auth_fp.
        StringBuilder message = null;
        if (store.isPinAuthEnabled()) {
            store.setPinAuthEnabled(false);

            message = new StringBuilder(getString(R.string.change_auth_data));
            message.append(getString(R.string.change_auth_pin));
        }
        if (store.isFpAuthEnabled()) {
            store.setFpAuthEnabled(false);

            if (message == null) {
                message = new StringBuilder(getString(R.string.change_auth_data));
                message.append(getString(R.string.change_auth_fp));
            } else {
                message.append(String.format(", %1$s", getString(R.string.change_auth_fp)));
            }
        }

        if (message != null) {
            Singletoast.show(requireContext(), message.toString(), Toast.LENGTH_LONG);
        }
    }
}
