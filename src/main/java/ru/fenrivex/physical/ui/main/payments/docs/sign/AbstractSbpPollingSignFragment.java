package ru.fenrivex.physical.ui.main.payments.docs.sign;

import androidx.appcompat.app.AlertDialog;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;

/**
 * Signing screen of an SBP payment. Its presenter signs, then polls the transfer's state: a final
 * state is shown in a dialog before the result screen, a state still open after the deadline goes
 * straight to the result screen (which then shows it as accepted).
 */
public abstract class AbstractSbpPollingSignFragment extends BaseDocumentSignFragment {

    /**
     * @param description the server's text of the final state; may be empty
     */
    public void showSbpStatusDialog(String description) {
        hideProgress();
        // Stops the polling deadline, which would otherwise report completion a second time.
        clearSubscriptions();
        final boolean rejected = documentDraft instanceof SbpDocumentDraft && ((SbpDocumentDraft) documentDraft).isRejected;
        showDialog(new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setTitle(rejected ? R.string.sbp_state_rjct : R.string.sbp_state_acwp)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> onSignComplete()));
    }
}
