/*
 * Result screen for SBP transfers. It keeps the details block open, lets the base class fill
 * fields, then picks the status text and leading icon from the draft's final and rejected flags.
 * Signed fields get the SBP operation id added through an overridable hook that subclasses can
 * leave empty.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;

import androidx.annotation.DrawableRes;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;

public class SbpSignedDocumentFragment extends SignedDocumentFragment {
    public static SignedDocumentFragment newInstance(DocumentDraft draft) {
        SbpSignedDocumentFragment fragment = new SbpSignedDocumentFragment();
        fragment.documentDraft = draft;
        return fragment;
    }

    @Override
    protected void startRequest() {
        layoutInfo.setVisibility(View.VISIBLE);
        super.startRequest();
        // The draft must be an SbpDocumentDraft; any other draft type makes this cast throw
        // ClassCastException.
        SbpDocumentDraft draft = (SbpDocumentDraft) documentDraft;
        // Final and rejected gives the reject text and icon. Final and not rejected gives the
        // completed pair. Not final gives the accepted pair, and the fees block is filled when
        // isShowFee is set.
        if (draft.isFinal) {
            if (draft.isRejected) {
                resultTextView.setText(R.string.sbp_state_rjct);
                setStateIcon(R.drawable.ic_payment_reject);
            } else {
                resultTextView.setText(R.string.sbp_state_acwp);
                setStateIcon(R.drawable.ic_payment_complete);
            }
        } else {
            if (documentDraft.isShowFee) {
                populateFeesBlock(documentDraft, feesBlock, getContext());
            }
            setStateIcon(R.drawable.ic_payment_accepted);
            resultTextView.setText(R.string.sbp_state_accepted);
        }
    }

    /**
     * Puts the icon before the text at its intrinsic size; the zeros clear the other three sides.
     */
    private void setStateIcon(@DrawableRes int iconRes) {
        resultTextView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    @Override
    protected void populateSignedFields(PmLayoutBuilder builder) {
        super.populateSignedFields(builder);
        addIdentifierInfo(builder);
    }

    protected void addIdentifierInfo(PmLayoutBuilder builder) {
        builder.add(R.string.sbp_operation_id, ((SbpDocumentDraft) documentDraft).sbpOperationId);
    }
}
