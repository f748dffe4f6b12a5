/*
 * Runs the login screen. It prefills the username from Store, checks the typed credentials and
 * passes each login path (password, a mobile key returned by the fingerprint screen, demo) to the
 * injected presenter. The returned subscriptions are kept with addSubscription. As login goes on,
 * the presenter calls the public methods below, and each of these hides progress before opening
 * the next dialog: signing code, auth code, an optional password change, then the final step.
 * Every cancel path calls presenter.loginCancel first. A Callbacks listener set by the owner is
 * told when login succeeds.
 */
package ru.fenrivex.physical.ui.login.isfront;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.common.signing.AuthDialog;
import ru.fenrivex.physical.ui.common.signing.PreIsFrontLoginSigningDialog;
import ru.fenrivex.physical.ui.login.base.LoginMkeyInterface;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;
import ru.fenrivex.physical.ui.login.passwd.ChangePasswordDialog;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.utils.Store;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.views.Singletoast;

public class IsFrontLoginFragment extends BaseFragment implements LoginMkeyInterface {
    /**
     * Tags the fingerprint activity started in onViewCreated, so onActivityResult can tell its
     * result apart from other requests.
     */
    private static final int REQUEST_CODE_FP = 2;
    /**
     * Opened in the in-app web view by the optional guide button.
     */
    private static final String BANK_MP_GUIDE_URL = "https://bank.example/mp";

    public static IsFrontLoginFragment newInstance() {
        return new IsFrontLoginFragment();
    }

    @BindView(R.id.field_username) PmEditField fieldUsername;
    @BindView(R.id.field_password) PmEditField fieldPassword;
    /**
     * Set by bind() in onCreateView. The checkbox is optional, so it stays null in layouts without
     * it, and every use below checks for null.
     */
    @BindView(R.id.checkbox_foreign_user)
    @Nullable CheckBox checkboxForeignUser;

    @Inject IsFrontLoginPresenter presenter;
    @Inject Store store;

    /**
     * Takes this fragment as its host and starts the registration, recovery and web view screens
     * from it.
     */
    private final IsFrontLoginFragmentRouter router = new IsFrontLoginFragmentRouter(this);

    /**
     * Set by the owner through setCallbacks and may stay null; in that case a successful login
     * only hides progress.
     */
    private Callbacks callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before attach, because presenter is an injected field and is null
        // until then.
        App.injector().inject(this);
        presenter.attach(this);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate, so the presenter is detached once this fragment is
        // destroyed.
        presenter.detach();

    }

    @Override
    public String getTitle() {
        return getAppString(R.string.login_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_isfront_login, container, false);
        bind(v);

        // Pressing Done on the keyboard in the password field acts like the login button.
        // Returning true consumes that action, and any other action falls through to default
        // handling.
        fieldPassword.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onButtonLoginClick();
                return true;
            }
            return false;
        });

        // Restores the last username and foreign-user flag from Store. The password field is not
        // prefilled here.
        fieldUsername.setCurrentValue(store.getLastUserName());
        if (checkboxForeignUser != null) {
            checkboxForeignUser.setChecked(store.isLastUserForeign());
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When fingerprint auth is enabled, the fingerprint screen opens in sign mode each time
        // the view is created, and its result arrives in onActivityResult.
        if (store.isFpAuthEnabled()) {
            startActivityForResult(FingerprintActivity.getStartIntent(getContext(), FingerprintActivity.MODE_SIGN),
                    REQUEST_CODE_FP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the fingerprint request is acted on; any other result leaves the
        // password form in place with no progress shown. Other request codes go to the base class.
        switch (requestCode) {
            case REQUEST_CODE_FP:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        showProgress();
                        // The fingerprint screen returns the mobile key under the "data" extra;
                        // it is sent to the presenter instead of login and password.
                        final byte[] mobileKey = data.getByteArrayExtra("data");
                        addSubscription(presenter.auth(mobileKey));
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles all three social buttons and picks, by view id, the URL the presenter supplies for
     * it.
     */
    @OnClick({R.id.btn_instagram, R.id.btn_vk, R.id.btn_facebook})
    void onSocialClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vk:
                Activities.openUrl(getContext(), presenter.getVkUrl());
                break;
            case R.id.btn_instagram:
                Activities.openUrl(getContext(), presenter.getInstagramUrl());
                break;
            case R.id.btn_facebook:
                Activities.openUrl(getContext(), presenter.getFacebookUrl());
                break;
        }
    }


    @OnClick(R.id.btn_unauthorized)
    void onUnauthorizedClick() {
        Activities.openUrl(getContext(), "https://quick.bank.example/");
    }

    @OnClick(R.id.btn_login)
    void onButtonLoginClick() {
        performLogin();
    }

    @OnClick(R.id.btn_forgot_password)
    void onButtonForgotPasswordClick() {
        router.showPasswordRecoverActivity();
    }

    @Optional
    @OnClick(R.id.btn_registration)
    void onButtonRegistrationClick() {
        router.showRegistrationActivity();
    }

    @Optional
    @OnClick(R.id.btn_demo_mode)
    void onButtonDemoModeClick() {
        // When checkForFp() returns true, demo login waits for the user to confirm the warning
        // dialog, and that dialog disables fingerprint before starting it.
        if (presenter.checkForFp()) {
            showFpWarningDialog(FpWarning.DEMO);
            return;
        }
        demoLogin();
    }

    @Optional
    @OnClick(R.id.btn_guide)
    void onButtonGuideClick() {
        router.openUrl(BANK_MP_GUIDE_URL);
    }

    private void demoLogin() {
        // Progress is shown with a cancel handler before subscribing, so the user can abort the
        // demo login.
        showLoginProgress();
        addSubscription(presenter.demoLogin());
    }

    @Override
    public void onError(String error) {
        // Hides progress before the base error handling, so a failed step does not leave the
        // spinner showing.
        hideProgress();
        super.onError(error);
    }

    private void performLogin() {
        performLogin(fieldUsername.getCurrentValue(), fieldPassword.getCurrentValue());
    }

    /**
     * Checks run in order: empty username, then empty password. Each failing check sets the field
     * error, focuses the field and stops. For example, with both fields empty only the username
     * error is shown.
     */
    private void performLogin(String login, String password) {
        if (login.isEmpty()) {
            fieldUsername.setError(R.string.login_username_empty);
            fieldUsername.requestFocus();
            return;
        }

        if (password.isEmpty()) {
            fieldPassword.setError(R.string.login_password_empty);
            fieldPassword.requestFocus();
            return;
        }

        // A false result defers login to the warning dialog, which passes the credentials on to
        // doLogin once the user confirms.
        if (!presenter.checkForFp(login)) {
            showFpWarningDialog(FpWarning.CHANGE_USER, login, password);
            return;
        }

        doLogin(login, password);
    }

    /**
     * Picks the warning message and what Proceed does: DEMO runs demoLogin, CHANGE_USER runs
     * doLogin with the credentials passed in.
     */
    private enum FpWarning {
        DEMO, CHANGE_USER
    }

    private void showFpWarningDialog(FpWarning warning) {
        // The demo warning needs no credentials, so nulls are passed; they are read only on the
        // CHANGE_USER path.
        showFpWarningDialog(warning, null, null);
    }

    private void showFpWarningDialog(FpWarning warning, String login, String password) {
        final AlertDialog warningDialog = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setTitle(R.string.warning)
                .setMessage(FpWarning.DEMO.equals(warning) ? R.string.login_fp_dialog_warning_demo
                        : R.string.login_fp_dialog_warning)
                .setPositiveButton(R.string.login_fp_dialog_warning_proceed, (dialogInterface, i) -> {
                    // Fingerprint is disabled before login continues. Cancel only closes the
                    // dialog, leaving fingerprint and the form unchanged.
                    presenter.disableFp();
                    if (FpWarning.DEMO.equals(warning)) {
                        demoLogin();
                    } else {
                        doLogin(login, password);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        showDialog(warningDialog);
    }

    /* Login */
    @Override public void onRequestCode() {
        // The spinner is hidden so the auth dialog can be used. A confirmation runs the final
        // login step; a decline cancels and reports an error through onError, which keeps the
        // typed password.
        hideProgress();
        final AuthDialog dialog = new AuthDialog(getContext());
        dialog.setListener((result, code) -> {
            if (result) {
                showLoginProgress();
                addSubscription(presenter.loginFinalStep());
            } else {
                // нажали "отменить" - отменяем все
                presenter.loginCancel();
                onError(getString(R.string.login_error_cancel));
            }
        });
        showDialog(dialog);
    }

    /**
     * Shows the error as a toast instead of the base error handling, leaving the form as it is.
     */
    void onAuthFailure(String error) {
        hideProgress();
        Singletoast.show(getContext(), error);
    }

    private void doLogin(String login, String password) {
        showLoginProgress();

        // The foreign flag is false when the layout has no checkbox.
        addSubscription(presenter.login(login, password, checkboxForeignUser != null && checkboxForeignUser.isChecked()));
    }

    private void resetState() {
        // Only the password is cleared; the username stays for a retry.
        fieldPassword.setCurrentValue("");
    }

    public void onLoginError(String error) {
        // Clears the password, then reports the error through onError.
        hideProgress();
        resetState();
        onError(error);
    }

    public void onCodeRequested(final String signMethod, String codeNumber) {
        hideProgress();
        // The signature from the dialog is sent with the signMethod the presenter asked for.
        // Cancel aborts the whole login and clears the password through onLoginCancelled.
        final PreIsFrontLoginSigningDialog.Callbacks callbacks = new PreIsFrontLoginSigningDialog.Callbacks() {
            @Override public void onReceiveCode(String signature) {
                showLoginProgress();

                addSubscription(presenter.isFrontLogin(signMethod, signature));
            }

            @Override public void onCancel() {
                presenter.loginCancel();
                onLoginCancelled();
            }
        };
        showDialog(new PreIsFrontLoginSigningDialog(getContext(), signMethod, codeNumber, callbacks));
    }

    @Override public void onLoginSuccess() {
        // Hides progress and then tells the owner, if one is registered.
        hideProgress();
        if (callbacks != null) {
            callbacks.onLoginSuccess();
        }
    }

    /**
     * Lets the owner learn that login succeeded; it carries no data.
     */
    public interface Callbacks {
        void onLoginSuccess();
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * For a rejected login: the spinner is hidden, the password is cleared and an explanation
     * dialog with only an OK button is shown.
     */
    public void onLoginRejectedError() {
        hideProgress();
        resetState();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog);
        builder.setTitle(R.string.login_rejected_dialog_title);
        builder.setMessage(R.string.login_rejected_dialog_message);
        builder.setNegativeButton(R.string.ok, null);
        showDialog(builder);
    }

    public void onAuthCodeRequested() {
        hideProgress();
        final AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.setListener((result, message) -> {
            if (result) {
                // Once the code is confirmed, the presenter decides whether a password change has
                // to come before the final step.
                if (presenter.isPasswordChangeRequired()) {
                    showPasswordChangeDialog();
                } else {
                    loginFinalStep();
                }
            } else {
                // нажали "отменить" - отменяем все
                presenter.loginCancel();
                onLoginCancelled();
            }
        });
        showDialog(authDialog);
    }

    public void onCodeError(String errorMessage) {
        // Only shows a toast; the current dialog and progress are not touched.
        Singletoast.show(getContext(), errorMessage);
    }

    public void showPasswordChangeDialog() {
        hideProgress();
        // Passes the password still in the field, so this has to run before anything calls
        // resetState.
        final ChangePasswordDialog dialog = new ChangePasswordDialog(getContext(), fieldPassword.getCurrentValue());
        dialog.setMessage(getString(R.string.change_password_dialog_message));
        dialog.setCallbacks(new ChangePasswordDialog.Callbacks() {
            @Override public void onPasswordChanged() {
                // Both outcomes continue the flow: a changed password runs the final step, and a
                // cancel aborts like the other cancel paths.
                loginFinalStep();
            }

            @Override public void onPasswordChangeCancelled() {
                presenter.loginCancel();
                onLoginCancelled();
            }
        });
        showDialog(dialog);
    }

    private void showLoginProgress() {
        // Cancelling the progress dialog aborts login on the presenter and clears all tracked
        // subscriptions.
        showProgress(dialog -> {
            presenter.loginCancel();
            clearSubscriptions();
        });
    }

    private void loginFinalStep() {
        showLoginProgress();
        addSubscription(presenter.loginFinalStep());
    }

    private void onLoginCancelled() {
        // A cancel is reported as a login error, so the password is cleared as well.
        onLoginError(getString(R.string.login_error_cancel));
    }

    /**
     * A long press on the username icon reads the asset's lines on the IO thread and shows them as
     * a list on the main thread. Picking a line unchecks the foreign flag and logs in with that
     * line as the username and a fixed password. Read errors are shown as a toast.
     */
    private void debugSetupAutoLogin() {
        fieldUsername.getImageIcon().setOnLongClickListener(v -> {
            Observable.fromCallable(() -> {
                final InputStream stream = getResources().getAssets().open("test-credentials.txt");
                final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                final List<String> stringArrayList = new ArrayList<>(128);
                String line;
                while ((line = reader.readLine()) != null) {
                    stringArrayList.add(line);
                }
                reader.close();
                // The list becomes an array because the dialog's setItems takes a CharSequence
                // array.
                return stringArrayList.toArray(new String[stringArrayList.size()]);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String[]>() {
                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {
                            Singletoast.show(getContext(), e.toString());
                        }

                        @Override public void onNext(String[] stringArrayList) {
                            new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                                    .setItems(stringArrayList, (dialog, which) -> {
                                        if (checkboxForeignUser != null) {
                                            checkboxForeignUser.setChecked(false);
                                        }
                                        performLogin(stringArrayList[which], "123456");
                                    }).show();
                        }

                    });
            return true;
        });
        // In lazy mode the password field is prefilled with the same fixed password.
        if (store.isLazyMode()) {
            fieldPassword.setCurrentValue("123456");
        }
    }
}
