/*
 * Non-cancelable dialog in which the user sets a new password. The dialog checks locally that both
 * entries match, shows progress, and asks its presenter to change the stored old password to the
 * new one. The presenter is injected and attached in the constructor and detached when the window
 * detaches; it also loads a password policy shown above the fields. Outcome is reported through
 * Callbacks, and the public setOnCancelListener is blocked so only the dialog's own cancel
 * listener runs.
 */
package ru.fenrivex.physical.ui.login.passwd;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.dialog.PresenterViewDialog;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Strings;

import spike.views.Singletoast;

public class ChangePasswordDialog extends PresenterViewDialog {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lce)
    PmLceLayout lce;

    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.field_new_password)
    PmEditField fieldNewPassword;
    @BindView(R.id.field_new_password_confirmation)
    PmEditField fieldNewPasswordConfirmation;
    @BindView(R.id.change_password_policy_text)
    TextView policyText;

    @Inject
    ChangePasswordDialogPresenter presenter;

    /**
     * Optional; every use checks for null, so results are simply dropped when no callbacks are
     * set.
     */
    private ChangePasswordDialog.Callbacks callbacks;

    /**
     * The current password, sent as the old password in each change request.
     */
    private final String oldPassword;

    public ChangePasswordDialog(Context context, String password) {
        super(context, R.style.Pervomay_AlertDialog);
        // Injection and attach happen before the content view is set, so the presenter field is
        // ready for the init call at the end.
        App.injector().inject(this);
        presenter.attach(this);

        oldPassword = password;
        // Uses super because this class's setOnCancelListener throws.
        super.setOnCancelListener(dialog -> {
            if (callbacks != null) {
                callbacks.onPasswordChangeCancelled();
            }
        });
        // Back and outside touches do nothing; the toolbar's navigation button calls cancel(),
        // which still fires the listener above.
        setCancelable(false);

        setContentView(R.layout.dialog_change_password);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(view -> cancel());
        // Started after ButterKnife.bind because the policy result writes to policyText.
        addSubscription(presenter.init());
    }

    public void setMessage(int messageText) {
        // A resource id of 0 hides the message instead of resolving a string.
        setMessage(messageText != 0 ? getContext().getText(messageText) : null);
    }

    public void setMessage(CharSequence messageText) {
        textMessage.setText(messageText);
        textMessage.setVisibility(messageText != null ? View.VISIBLE : View.GONE);
    }

    public void setCallbacks(ChangePasswordDialog.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    void onPasswordChanged() {
        // Dismisses before notifying, so the callback runs with the dialog already closing.
        dismiss();
        if (callbacks != null) {
            callbacks.onPasswordChanged();
        }
    }

    /**
     * Server rejection of the new password: progress is replaced by the form and the message is
     * shown on the new-password field.
     */
    void onActionFailure(String error) {
        lce.showContent();
        fieldNewPassword.setError(error);
    }

    @OnClick(R.id.btn_change_password)
    void onButtonChangePasswordClick() {
        String newPassword = fieldNewPassword.getCurrentValue();
        String newPasswordConfirmation = fieldNewPasswordConfirmation.getCurrentValue();

        // Mismatching entries stop here without a request; old field errors are cleared only once
        // both entries match.
        if (!newPassword.equals(newPasswordConfirmation)) {
            fieldNewPasswordConfirmation.setError(R.string.change_password_dialog_error_confirmation);
            return;
        }

        fieldNewPassword.setError(null);
        fieldNewPasswordConfirmation.setError(null);

        lce.showProgress();
        addSubscription(presenter.changeLoginPassword(oldPassword, newPassword));
    }

    @Override
    public void onError(String message) {
        lce.showContent();
        Singletoast.show(getContext(), message);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    @Deprecated
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Always throws; cancellation must be observed through
        // Callbacks.onPasswordChangeCancelled.
        throw new UnsupportedOperationException();
    }

    public interface Callbacks {
        void onPasswordChangeCancelled();

        void onPasswordChanged();
    }

    /**
     * Renders the policy from HTML with a red star and adds the same marker to the new-password
     * title and hint.
     */
    public void changePolicy(String policy){
        policyText.setText(Strings.addRedStar(Html.fromHtml(policy), true));
        policyText.setVisibility(View.VISIBLE);
        fieldNewPassword.setTitle(Strings.addRedStarAfter(getContext().getString(R.string.change_password_new_password),true));
        fieldNewPassword.setHint(Strings.addRedStarAfter(getContext().getString(R.string.change_password_new_password),true));
    }
}
