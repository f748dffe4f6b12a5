/*
 * Runs one fingerprint screen in one of three modes taken from the start intent: enrolling a new
 * fingerprint-protected key, logging in with a stored one, or unlocking it and handing it back to
 * the caller for signing. In enroll mode onStart starts the scan at once with bytes from the
 * presenter. In the other modes it asks the presenter to load the saved cipher bundle, which
 * returns through onAuthDataLoaded and starts authentication. FingerprintHelper reports scan
 * outcomes through the enroll and auth callbacks, and successes go to the presenter for the server
 * steps. Most outcomes end in finishWithResult with a RESULT_ code, and the helper is cancelled in
 * onStop and released in onDestroy.
 */
package ru.fenrivex.physical.ui.login.fp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.common.signing.AuthDialog;
import ru.fenrivex.physical.ui.login.base.LoginMkeyInterface;
import ru.isfront.crypto.CipherBundle;

import spike.views.Singletoast;

public class FingerprintActivity extends BaseActivity implements LoginMkeyInterface,
        FingerprintHelper.AuthCallbacks, FingerprintHelper.EnrollCallbacks {

    /**
     * Custom result codes start at 1, so they differ from RESULT_OK (-1) and RESULT_CANCELED (0)
     * and the caller can tell every exit apart.
     */
    public static final int RESULT_CHANGE_METHOD = 1;
    public static final int RESULT_AUTH_ERROR = 2;
    public static final int RESULT_FATAL_ERROR = 3;

    /**
     * Key under which MODE_SIGN returns the unlocked bytes in the result intent.
     */
    public static final String EXTRA_DATA = "data";

    @IntDef({MODE_ENROLL, MODE_AUTH, MODE_SIGN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public static final int MODE_ENROLL = 0;
    public static final int MODE_AUTH = 1;
    public static final int MODE_SIGN = 2;
    /**
     * Read once in onCreate; a start intent without it falls back to MODE_ENROLL.
     */
    private static final String EXTRA_MODE = "mode";

    @Inject
    FingerprintPresenter presenter;

    private FingerprintHelper fingerprintHelper;
    private AlertDialog dialog;
    /**
     * Set before createDialog runs, because the dialog's texts and buttons depend on it.
     */
    private int mode;

    public static Intent getStartIntent(Context context, @Mode int mode) {
        Intent intent = new Intent(context, FingerprintActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window animation here or after finishing, matching finishWithResult.
        overridePendingTransition(0, 0);

        // Injection has to come before attach, since presenter is an injected field.
        App.injector().inject(this);
        fingerprintHelper = new FingerprintHelper(
                (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE));
        presenter.attach(this);

        // Must come before createDialog, which reads mode.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ENROLL);

        dialog = createDialog();
    }

    @Override
    protected void setupOrientation() {
        largeLayout = getResources().getBoolean(R.bool.large_layout);
        // Below Android O the orientation is locked; from O on this method leaves it unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs again after each onStop, so the scan restarts whenever the screen becomes
        // visible again; the isShowing check keeps the dialog from being shown twice.
        if (mode == MODE_ENROLL) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            fingerprintHelper.enroll(presenter.generateFpData(), this);
        } else {
            // Auth and sign modes show the dialog only once the stored bundle has loaded, in
            // onAuthDataLoaded.
            addSubscription(presenter.loadAuthData());
        }
    }

    @Override
    protected boolean isSessionAware() {
        // Treated as session-aware only while the app's session is active, such as when signing
        // after login.
        return App.core().getSession().isActive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the sensor while the screen is hidden; onStart starts it again.
        fingerprintHelper.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fingerprintHelper.recycle();
        // The dialog is dismissed here so its window is not left attached to a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        presenter.detach();
    }

    @Override
    public void onEnrollSuccess(byte[] data, CipherBundle bundle) {
        // Cancelling the progress indicator drops the pending presenter requests and leaves with
        // RESULT_CANCELED. The lambda's dialog parameter hides the field.
        showProgress(dialog -> {
            clearSubscriptions();
            finishWithResult(RESULT_CANCELED);
        });
        // Server registration and saving of the bundle happen in the presenter, which reports back
        // through onEnrollSuccess().
        addSubscription(presenter.enroll(data, bundle));
    }

    @Override
    public void onEnrollHelp(int helpCode, CharSequence helpString) {
        // Help messages only inform the user, and scanning goes on.
        Singletoast.show(getContext(), helpString);
    }

    @Override
    public void onEnrollCredentialsError() {
        onError(R.string.fingerprint_auth_failure);
    }

    @Override
    public void onEnrollFatalError(int errorCode, CharSequence errString) {
        onFatalError(errorCode, errString);
    }

    @Override
    public void onEnrollDecodeError() {
        Singletoast.show(this, R.string.fingerprint_auth_fatal_error, Toast.LENGTH_LONG);
        // Unlike onAuthDecodeError, nothing stored is purged here.
        finishWithResult(RESULT_FATAL_ERROR);
    }

    @Override
    public void onAuthSuccess(byte[] data) {
        // Only auth and sign modes get here, since authentication starts only from
        // onAuthDataLoaded. Auth sends the bytes to the server login, and sign returns them to the
        // caller under EXTRA_DATA with RESULT_OK.
        if (mode == MODE_AUTH) {
            showProgress(dialog -> {
                clearSubscriptions();
                finishWithResult(RESULT_CANCELED);
            });
            addSubscription(presenter.auth(data));
        } else if (mode == MODE_SIGN) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, data);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onAuthHelp(int helpCode, CharSequence helpString) {
        Singletoast.show(getContext(), helpString);
    }

    @Override
    public void onAuthCredentialsError() {
        onError(R.string.fingerprint_auth_failure);
    }

    @Override
    public void onAuthFatalError(int errorCode, CharSequence errString) {
        onFatalError(errorCode, errString);
    }

    @Override
    public void onAuthDecodeError() {
        Singletoast.show(this, R.string.fingerprint_auth_fatal_error, Toast.LENGTH_LONG);
        // Turns off fingerprint login and deletes the saved bundle, so the unreadable data is not
        // tried again.
        presenter.purgeData();
        finishWithResult(RESULT_FATAL_ERROR);
    }

    @Override
    public void onAuthKeyInvalidated() {
        Singletoast.show(this, R.string.fingerprint_auth_key_invalidated, Toast.LENGTH_LONG);
        presenter.purgeData();
        finishWithResult(RESULT_FATAL_ERROR);
    }

    private void onFatalError(int errorCode, CharSequence errString) {
        switch (errorCode) {
            // Cancellation is ignored: no message and no finish.
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                return;
            // Lockout after too many failed scans gets its own message, and other errors show the
            // platform text or a general fallback if that is null.
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                onError(R.string.fingerprint_auth_failure_too_many_attempts);
                break;
            default:
                if (errString == null) {
                    errString = getString(R.string.fingerprint_auth_fatal_error);
                }
                onError(errString.toString());
                break;
        }
        // Every case except cancellation leaves with RESULT_AUTH_ERROR.
        finishWithResult(RESULT_AUTH_ERROR);
    }

    private AlertDialog createDialog() {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_fingerprint_auth, null, false);

        // Sign mode uses signing wording for the title and hint in place of the layout's login
        // texts.
        if (mode == MODE_SIGN) {
            // fix texts for sign
            TextView textTitle = view.findViewById(R.id.text_title);
            TextView textHint = view.findViewById(R.id.text_hint);

            textTitle.setText(R.string.fingerprint_sign_title);
            textHint.setText(R.string.fingerprint_sign_prompt);
        }

        // The cancel button and a back-press both go through onDialogCancel, so both stop the scan
        // the same way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setNegativeButton(R.string.fingerprint_auth_cancel, (dialog, which) -> {
                    onDialogCancel();
                })
                .setOnCancelListener(dialog -> onDialogCancel())
                .setView(view);

        // Only login mode offers switching to password login, which stops the scan and returns
        // RESULT_CHANGE_METHOD.
        if (mode == MODE_AUTH) {
            builder.setPositiveButton(R.string.fingerprint_auth_login_passw, (dialog, which) -> {
                fingerprintHelper.cancel();
                dialog.dismiss();
                finishWithResult(RESULT_CHANGE_METHOD);
            });
        }

        AlertDialog dialog = builder.create();
        // Touches outside the dialog are ignored, so it closes only through its buttons or back.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void onDialogCancel() {
        fingerprintHelper.cancel();
        onError(R.string.fingerprint_auth_cancelled);
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Called by the presenter once the key is registered and stored.
     */
    void onEnrollSuccess() {
        Singletoast.show(this, R.string.fingerprint_auth_enrolled);
        hideProgress();
        finishWithResult(RESULT_OK);
    }

    void onAuthDataLoaded(CipherBundle cipherBundle) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Starts the scan with the loaded bundle; the result comes back in onAuthSuccess or one of
        // the auth error callbacks.
        fingerprintHelper.auth(cipherBundle, this);
    }

    void onAuthDataLoadFailed() {
        // A failed load leaves without purging anything.
        finishWithResult(RESULT_FATAL_ERROR);
    }

    /**
     * Server-side login failure: the message is shown and the caller gets RESULT_AUTH_ERROR.
     */
    void onAuthFailure(String error) {
        onError(error);
        finishWithResult(RESULT_AUTH_ERROR);
    }

    @Override
    public void onRequestCode() {
        // The server wants an extra confirmation code, so the login progress is hidden and
        // AuthDialog is shown. Confirming runs the final login step, and refusing cancels the
        // login and finishes with RESULT_CANCELED.
        hideProgress();

        AuthDialog dialog = new AuthDialog(getContext());
        dialog.setListener((authorized, code) -> {
            if (authorized) {
                showProgress();
                addSubscription(presenter.loginFinalStep());
            } else {
                presenter.loginCancel();
                onError(R.string.login_error_cancel);
                finishWithResult(RESULT_CANCELED);
            }
        });
        showDialog(dialog);
    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        finishWithResult(RESULT_OK);
    }

    private void onError(@StringRes int stringResId) {
        onError(getString(stringResId));
    }

    @Override
    public void onError(String error) {
        hideProgress();
        super.onError(error);
    }

    /**
     * Single exit point for most paths: sets the code, finishes, and skips the exit animation.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        overridePendingTransition(0, 0);
    }
}
