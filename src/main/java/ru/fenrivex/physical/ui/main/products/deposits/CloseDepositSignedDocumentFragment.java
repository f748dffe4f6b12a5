/*
 * Signed-document screen for a deposit closing petition. On completion it opens the deposit
 * petition list and finishes the host activity, so that back navigation does not return to the
 * signed document.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import android.content.Intent;

import butterknife.OnClick;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;

public class CloseDepositSignedDocumentFragment extends SignedDocumentFragment {

    public static CloseDepositSignedDocumentFragment newInstance(DocumentDraft draft) {
        CloseDepositSignedDocumentFragment fragment = new CloseDepositSignedDocumentFragment();
        // The draft is assigned directly to the inherited field before the fragment is attached.
        fragment.documentDraft = draft;
        return fragment;
    }

    // Returns to the deposit petition list
    @Override
    @OnClick(R.id.btn_payment_complete)
    protected void onButtonPaymentCompleteClick() {
        // The new activity is started before the host is finished, so the petition list replaces
        // this screen in the back stack.
        Intent intent = DepositPetitionListActivity.getStartIntent(getHostActivity());
        getHostActivity().startActivity(intent);
        getHostActivity().finish();
    }
}
