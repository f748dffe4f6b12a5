/*
 * Registration form that validates user input, checks the client with the server and then opens a
 * signing dialog for the one-time code. A boolean extra chooses whether the user identifies by
 * card or by account; only the matching field is shown, read and validated. onCreate attaches the
 * presenter, builds the agreement text with a link, restores the mode and loads the login hint.
 * The register button validates the form and calls presenter.checkClient, whose result arrives
 * through onOtpSent. Signing and errors end in onSigningResult, whose dialog finishes the screen
 * only on success.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.common.signing.AbstractSigningDialog;
import ru.fenrivex.physical.ui.common.signing.RegistrationSigningDialog;
import ru.fenrivex.physical.ui.widgets.PmCardEditField;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.apijson.otpactions.http.responses.ConfirmRegPhonesResponse;
import ru.isfront.apijson.user.http.requests.CheckClientRequestVl;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoRegistrationActivity extends ToolbarActivity implements AbstractSigningDialog.Listener {

    /**
     * Opened in the in-app web view when the link inside the agreement text is tapped.
     */
    public static final String HTTPS_BANKVL_RU_PERSONAL_QUICK_BANK = "https://bank.example/personal/quick-bank";
    /**
     * The same key serves both the intent extra and the saved instance state.
     */
    private static final String WITH_CARD = "with_card";

    /**
     * withCard true makes the card field the identifier; false makes the account field the
     * identifier.
     */
    public static Intent getStartIntent(Context ctx, boolean withCard) {
        Intent intent = new Intent(ctx, AutoRegistrationActivity.class);
        intent.putExtra(WITH_CARD, withCard);
        return intent;
    }

    @Inject
    AutoRegistrationPresenter presenter;

    @BindView(R.id.field_account)
    PmEditField fieldAccount;
    @BindView(R.id.field_card)
    PmCardEditField fieldCard;
    @BindView(R.id.field_desired_login)
    PmEditField fieldDesiredLogin;
    @BindView(R.id.field_email)
    PmEditField fieldEmail;
    @BindView(R.id.field_question)
    PmEditField fieldQuestion;
    @BindView(R.id.field_answer)
    PmEditField fieldAnswer;
    @BindView(R.id.agreement_checkbox)
    CheckBox agreementCheckbox;

    private final AutoRegistrationActivityRouter router
            = new AutoRegistrationActivityRouter(this);

    private boolean withCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        // attach runs after injection, so the presenter is non-null, and before setupHint, which
        // goes through the presenter.
        presenter.attach(this);
        setContentView(R.layout.activity_auto_registration);
        ButterKnife.bind(this);

        // Only this phrase becomes a link; it is put into the template below.
        SpannableString word = new SpannableString("условиям подключения");
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Cancelling pending input drops the widget's own pending click, which would
                // otherwise also toggle the checkbox that hosts this text.
                widget.cancelPendingInputEvents();
                router.openUrl(HTTPS_BANKVL_RU_PERSONAL_QUICK_BANK);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Forces an underline so the phrase reads as a link.
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole phrase, from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps it
        // from growing over text inserted at its edges.
        word.setSpan(clickable, 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // expandTemplate places the spanned phrase at ^1 and keeps its span; the
        // LinkMovementMethod is needed for taps on the span to reach onClick.
        agreementCheckbox.setText(TextUtils.expandTemplate("Согласен с ^1", word));
        agreementCheckbox.setMovementMethod(LinkMovementMethod.getInstance());

        // Saved state wins over the intent, so a recreated activity keeps the mode it started
        // with; both sources default to false, the account mode.
        this.withCard = savedInstanceState != null
                ? savedInstanceState.getBoolean(WITH_CARD, false)
                : getIntent().getBooleanExtra(WITH_CARD, false);
        // Once the extra is removed, only the saved state carries the mode from here on.
        getIntent().removeExtra(WITH_CARD);
        // Hides whichever identifier field the current mode doesn't use.
        if (withCard) {
            fieldAccount.setVisibility(View.GONE);
        } else {
            fieldCard.setVisibility(View.GONE);
        }
        // The hint loads asynchronously, and progress stays visible until it arrives or fails.
        setupHint();
    }

    private void setupHint() {
        // Progress is shown before subscribing and hidden on both success and error, so a failed
        // hint load leaves the field's hint unchanged but still unblocks the form.
        showProgress();
        addSubscription(presenter
                .getLoginHint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hint -> {
                    fieldDesiredLogin.setHint(hint);
                    hideProgress();
                }, throwable -> hideProgress())
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(WITH_CARD, withCard);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @OnClick(R.id.btn_register)
    void onButtonRegisterClick() {
        // Every required field is checked before deciding, so all errors show at once; email is
        // the only field allowed to be empty. Example: in card mode with the card and answer
        // fields empty, both get the required error and no request is sent.
        String account;
        boolean error = false;

        if (withCard) {
            account = fieldCard.getCurrentValue();
            if (TextUtils.isEmpty(account)) {
                error = true;
                fieldCard.setError(R.string.payments_error_required);
            }
        } else {
            account = fieldAccount.getCurrentValue();
            if (TextUtils.isEmpty(account)) {
                error = true;
                fieldAccount.setError(R.string.payments_error_required);
            }
        }

        final String email = fieldEmail.getCurrentValue();

        final String question = fieldQuestion.getCurrentValue();
        if (TextUtils.isEmpty(question)) {
            error = true;
            fieldQuestion.setError(R.string.payments_error_required);
        }

        final String answer = fieldAnswer.getCurrentValue();
        if (TextUtils.isEmpty(answer)) {
            error = true;
            fieldAnswer.setError(R.string.payments_error_required);
        }

        final String desiredLogin = fieldDesiredLogin.getCurrentValue();
        if (TextUtils.isEmpty(desiredLogin)) {
            error = true;
            fieldDesiredLogin.setError(R.string.payments_error_required);
        }

        // The agreement is checked only after all fields pass, so its dialog never appears
        // together with field errors.
        if (!error) {
            if (agreementCheckbox.isChecked()) {
                showProgress();
                // The identifier goes into account in both modes, whether it came from the card
                // field or the account field.
                final CheckClientRequestVl params = new CheckClientRequestVl();
                params.account = account;
                params.answer = answer;
                params.email = email;
                params.login = desiredLogin;
                params.question = question;

                // The progress shown above is hidden by onOtpSent or onError.
                addSubscription(presenter.checkClient(params));
            } else {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                        .setTitle(R.string.err_general)
                        .setMessage(R.string.auto_registration_agreement_error)
                        .setPositiveButton(R.string.ok, null);
                showDialog(alertDialog);
            }
        }
    }

    /**
     * Called from the presenter's subscriber with the token from the client check and the phones
     * response once checkClient succeeds.
     */
    void onOtpSent(String kseSessionId, ConfirmRegPhonesResponse response) {
        hideProgress();
        final String card;
        // The identifier is read again from the visible field, so the dialog gets whatever the
        // field holds now.
        if (withCard) {
            card = fieldCard.getCurrentValue();
        } else {
            card = fieldAccount.getCurrentValue();
        }

        // Only the first entry of otpPhone is passed to the dialog.
        RegistrationSigningDialog dialog = new RegistrationSigningDialog(getContext(),
                kseSessionId,
                fieldDesiredLogin.getCurrentValue(),
                response.otpPhone.get(0),
                card,
                response.otpNumber
        );
        // This activity is the dialog's listener, so the signing outcome comes back through
        // onSigningResult.
        dialog.setListener(this);
        showDialog(dialog);
    }

    @Override
    public void onError(String errorMessage) {
        // Errors reuse the signing-result path: a non-empty message shows the error dialog, whose
        // OK leaves the form open.
        hideProgress();
        onSigningResult(false, errorMessage);
    }

    @Override
    public void onSigningResult(boolean success, String message) {
        // The active dialog is closed first; with an empty message nothing more is shown.
        hideActiveDialog();
        if (TextUtils.isEmpty(message)) return;
        final int title = success ?
                R.string.auto_registration_dialog_success_title :
                R.string.auto_registration_dialog_error_title;

        if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, (dialog1, which) -> {
                        if (!success) return;
                        finish();
                    })
                    .setCancelable(false);

            showDialog(dialog);
        }
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }
}
