/*
 * Completion screen for a signed deposit-opening petition, built on the common signed-document
 * fragment. newInstance stores the draft in the inherited documentDraft field. The overridden
 * complete-button handler sends the user to the deposit petition list and finishes the host
 * activity, so back navigation does not return to the signed document.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import android.content.Intent;

import butterknife.OnClick;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;

public class OpenDepositSignedDocumentFragment extends SignedDocumentFragment {
    public static OpenDepositSignedDocumentFragment newInstance(DocumentDraft draft) {
        OpenDepositSignedDocumentFragment fragment = new OpenDepositSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    // Переходим к списку заявлений на вклад и закрываем текущий экран
    @Override
    @OnClick(R.id.btn_payment_complete) protected void onButtonPaymentCompleteClick() {
        Intent startIntent = DepositPetitionListActivity.getStartIntent(getHostActivity());
        getHostActivity().startActivity(startIntent);
        getHostActivity().finish();
    }
}
