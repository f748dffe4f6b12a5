/*
 * Screen that collects a login, card number and phone number and sends them for password recovery
 * through an injected presenter. The presenter is attached in onCreate and detached in onDestroy.
 * The proceed button shows progress and hands the presenter's subscription to the base activity.
 * Each outcome callback hides that progress before showing its result: a non-cancelable dialog
 * that closes the screen on success or when recovery is blocked, or a toast on a plain error,
 * which leaves the form open for another try.
 */
package ru.fenrivex.physical.ui.info.recovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmCardEditField;
import ru.fenrivex.physical.ui.widgets.PmEditField;

import spike.views.Singletoast;

public class PasswordRecoveryActivity extends ToolbarActivity {

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, PasswordRecoveryActivity.class);
    }

    @Inject
    PasswordRecoveryPresenter presenter;

    @BindView(R.id.field_login)
    PmEditField fieldLogin;
    @BindView(R.id.field_card)
    PmCardEditField fieldCard;
    @BindView(R.id.field_phone)
    PmEditField fieldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach, because the presenter field stays null until the
        // injector fills it.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_password_recovery);
        ButterKnife.bind(this);

        // Input types are set after bind, because the fields are null until ButterKnife fills
        // them; the card field takes digits only and the phone field gets a phone keypad.
        fieldCard.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        fieldPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }

    @OnClick(R.id.btn_proceed)
    void onButtonProceedClick() {
        // Values go to the presenter exactly as read; this method does no empty-field check of its
        // own.
        final String login = fieldLogin.getCurrentValue();
        final String card = fieldCard.getCurrentValue();
        final String phone = fieldPhone.getCurrentValue();

        showProgress();
        // The returned subscription is handed to the base activity's addSubscription rather than
        // kept in a field here.
        addSubscription(presenter.recoverPassword(login, card, phone));
    }

    @Override
    public void onError(String errorMessage) {
        // Hides the progress shown by onButtonProceedClick before the base activity reports the
        // message.
        hideProgress();
        super.onError(errorMessage);
    }

    public void onPasswordRecoverySuccess() {
        hideProgress();

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.password_recovery_success_title)
                .setMessage(R.string.password_recovery_success_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    finish();
                });

        showDialog(alertDialog);
    }

    public void onPasswordRecoveryError() {
        hideProgress();

        // A toast, unlike the two dialogs, leaves the form open so the user can correct the input
        // and retry.
        Singletoast.show(this, R.string.password_recovery_error);
    }

    public void onPasswordRecoveryBlocked() {
        hideProgress();

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.password_recovery_blocked_title)
                .setMessage(R.string.password_recovery_blocked_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    finish();
                });

        showDialog(alertDialog);
    }
}
