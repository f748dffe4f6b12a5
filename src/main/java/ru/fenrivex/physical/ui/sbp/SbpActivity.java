/*
 * Hosts the SBP screens by implementing the callback interface of each fragment it shows and
 * swapping fragments in R.id.container. A step either hides createDocumentFragment and adds a new
 * fragment on the back stack, or pops that entry and hands the result back to the original
 * fragment. The set and delete default-bank steps advance the stepper on entry and move it back on
 * confirmation or error, then call init to reload. Back presses first let a visible fragment that
 * implements Reset reset itself, and only then fall through.
 */
package ru.fenrivex.physical.ui.sbp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.SbpBankSettingsSpec;
import ru.fenrivex.physical.documents.specs.SbpayAccountsSpec;
import ru.fenrivex.physical.ui.main.payments.docs.AbstractResettableActivity;
import ru.fenrivex.physical.ui.main.payments.docs.Reset;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpDocumentDraft;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpQrTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpTransferFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.sbp.SbpaySettingsFragment;

public class SbpActivity extends AbstractResettableActivity
        implements SbpBankSettingsFragment.Callbacks,
        AbstractSbpVerifyFragment.Callbacks,
        SbpDefaultBankFragment.Callbacks,
        SbpTransferFragment.SbpCallbacks,
        SbpaySettingsFragment.Callbacks,
        SbpQrTransferFragment.Callbacks {

    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.sbp_icon) ImageView sbpIcon;

    public static Intent getStartIntent(Context c, IDocument document) {
        Intent intent = new Intent(c, SbpActivity.class);
        intent.putExtra("document", document);
        return intent;
    }
    @Override
    public void onBackPressed() {
        // After signing, back either resets the signed-document fragment or closes the activity;
        // it does not walk the back stack.
        if (completed) {
            if (signedDocumentFragment instanceof Reset && ((Reset)signedDocumentFragment).reset()) {
                return;
            }
            finish();
        } else {
            // Reset is tried only while the create fragment is visible, so when a verify or
            // default-bank fragment covers it, super pops that fragment instead.
            if (createDocumentFragment instanceof Reset && createDocumentFragment.isVisible()
                    && ((Reset)createDocumentFragment).reset()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sbp;
    }

    @Override
    public void onPaymentCompleteClick() {
        finish();
    }

    @Override
    public void onDocumentSigned(DocumentDraft documentDraft) {
        super.onDocumentSigned(documentDraft);
        // Only SBP drafts scroll back to the top after super has shown the signed document.
        if (documentDraft instanceof SbpDocumentDraft) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onVerifyNeeded(DocumentDraft documentDraft) {
        // The draft supplies its own verification screen through getPhoneVerifyFragment.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);
        // Hiding rather than replacing keeps the create fragment and its state, so popping the
        // back stack shows it again.
        transaction.hide(createDocumentFragment)
                .add(R.id.container, documentDraft.getPhoneVerifyFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSetDefaultBank(DocumentDraft documentDraft) {
        // Each nextStep here is undone by one previousStep in the confirm callbacks or the error
        // dialog's OK handler.
        stepper.nextStep();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);
        transaction.hide(createDocumentFragment)
                .add(R.id.container, SbpDefaultBankFragment.newInstance(documentDraft, false))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDeleteDefaultBank(DocumentDraft documentDraft) {
        stepper.nextStep();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        applyAnimations(transaction);
        // Same as onSetDefaultBank except that SbpDefaultBankFragment.newInstance gets true.
        transaction.hide(createDocumentFragment)
                .add(R.id.container, SbpDefaultBankFragment.newInstance(documentDraft, true))
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onUpdateSbpayAccounts() {
        // Opens another SbpActivity for an accounts document built with a null argument; this
        // activity stays underneath.
        startActivity(getStartIntent(this, new SbpayAccountsSpec().createDocument(null)));
    }

    @Override
    public void setupIcon(boolean visible) {
        // GONE frees the icon's space instead of leaving a blank gap as INVISIBLE would.
        sbpIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhoneVerified(DocumentDraft documentDraft) {
        // Removes the verify fragment synchronously, so the create fragment is visible again
        // before it gets the result.
        fragmentManager.popBackStackImmediate();
        // Forwards the result only when the create fragment itself implements the verify
        // callbacks, as SbpBankSettingsFragment does.
        if (createDocumentFragment instanceof AbstractSbpVerifyFragment.Callbacks) {
            ((AbstractSbpVerifyFragment.Callbacks) createDocumentFragment).onPhoneVerified(documentDraft);
        }
    }

    @Override
    public void onDefaultBankConfirmed() {
        // Undoes the step from onSetDefaultBank, drops the default-bank fragment and reloads with
        // init before the confirmation dialog, which cannot be cancelled.
        stepper.previousStep();
        fragmentManager.popBackStackImmediate();
        this.init();
        showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.settings_sbp_confirm_dialog_title)
                .setMessage(R.string.settings_sbp_confirm_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
        );
    }

    @Override
    public void onDeleteDefaultBankConfirmed() {
        stepper.previousStep();
        fragmentManager.popBackStackImmediate();
        this.init();
        showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.settings_sbp_confirm_dialog_title)
                .setMessage(R.string.settings_sbp_delete_bank_confirm_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
        );
    }

    @Override
    public void onDefaultBankError(String description) {
        showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.sbp_default_bank_fatal_error_title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // On error the same unwind runs only when OK is pressed, since the dialog
                    // cannot be cancelled any other way.
                    stepper.previousStep();
                    fragmentManager.popBackStackImmediate();
                    this.init();
                })
        );
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void showSettings() {
        startActivity(getStartIntent(this, new SbpBankSettingsSpec().createDocument(null)));
        // Finishing right after the start replaces this screen with the bank settings screen
        // instead of stacking it.
        finish();
    }
}
