/*
 * Result screen for a signed sbpay settings document that does not wait for the user. Once the
 * view exists it clicks the completion button itself. That runs the activity callback, then opens
 * a deep link back to the sbpay app. reset() runs the same completion path and returns true.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.Reset;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;

public class SbpaySettingsSignedDocumentFragment extends SignedDocumentFragment implements Reset {
    public static SbpaySettingsSignedDocumentFragment newInstance(DocumentDraft draft) {
        SbpaySettingsSignedDocumentFragment fragment = new SbpaySettingsSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Переходим сразу на следующий шаг
        view.findViewById(R.id.btn_payment_complete).performClick();
    }

    @Override
    protected void onButtonPaymentCompleteClick() {
        super.onButtonPaymentCompleteClick();
        // Возвращаемся в приложение sbpay
        Uri sbpayUri = Uri.parse(String.format("%1$s://%2$s/%3$s/%4$s", "sbpay", "tokenIntent", ((SbpDocumentDraft) documentDraft).tokenIntentId, "success"));
        Intent intent = new Intent(Intent.ACTION_VIEW, sbpayUri);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity. CLEAR_TASK works only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            App.core().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.sbpay_app_not_installed_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean reset() {
        onButtonPaymentCompleteClick();
        return true;
    }
}
