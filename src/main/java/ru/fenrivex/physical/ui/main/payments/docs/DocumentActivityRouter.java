/*
 * Keeps DocumentActivity's navigation and step-fragment creation in one helper. It asks the
 * draft's document for the step-two and result fragments, and it leaves for the main screen.
 */
package ru.fenrivex.physical.ui.main.payments.docs;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;

class DocumentActivityRouter extends AbstractRouter<DocumentActivity> {

    DocumentActivityRouter(DocumentActivity host) {
        super(host);
    }

    void returnToMainActivity() {
        // Starts the main screen and then finishes the host, so the document flow is not left
        // behind it.
        Intent startIntent = MainActivity.getStartIntent(host);
        host.startActivity(startIntent);
        host.finish();
    }

    Fragment createStepTwoFragment(DocumentDraft draft) {
        // The document returns its own step-two fragment. The cast requires it to be a Fragment.
        return (Fragment) draft.document.createStepTwoFragment(draft);
    }

    SignedDocumentFragment createStepResultFragment(DocumentDraft draft) {
        return (SignedDocumentFragment) draft.document.createStepResultFragment(draft);
    }
}
