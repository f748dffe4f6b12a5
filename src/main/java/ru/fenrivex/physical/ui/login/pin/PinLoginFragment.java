package ru.fenrivex.physical.ui.login.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.common.signing.AuthDialog;
import ru.fenrivex.physical.ui.login.base.LoginMkeyInterface;
import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginFragment;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;

/**
 * PIN login of the last user. The login starts as soon as the last digit is entered. When
 * fingerprint login is on too, the fingerprint is offered first; it logs in by itself.
 */
public class PinLoginFragment extends BaseFragment implements LoginMkeyInterface {

    private static final int REQUEST_CODE_FP = 3;

    public interface Callbacks extends IsFrontLoginFragment.Callbacks {
        /**
         * The user chose the login and password, or PIN login has just been switched off.
         */
        void onPasswordLoginRequested();
    }

    public static PinLoginFragment newInstance() {
        return new PinLoginFragment();
    }

    @Inject PinLoginPresenter presenter;

    private Callbacks callbacks;
    private EditText editPin;
    private boolean fingerprintOffered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach, since the presenter is null until injected.
        App.injector().inject(this);
        presenter.attach(this);
        // After a recreation the offer was already made.
        fingerprintOffered = savedInstanceState != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.login_title);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_pin_login, container, false);

        editPin = v.findViewById(R.id.edit_pin);
        editPin.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PinEnrollFragment.PIN_LENGTH) {
                    login(s.toString());
                }
            }
        });

        final View buttonFingerprint = v.findViewById(R.id.btn_fingerprint);
        buttonFingerprint.setVisibility(presenter.isFpEnabled() ? View.VISIBLE : View.GONE);
        buttonFingerprint.setOnClickListener(view -> startFingerprintLogin());

        v.findViewById(R.id.btn_login_password).setOnClickListener(view -> requestPasswordLogin());
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!fingerprintOffered && presenter.isFpEnabled()) {
            fingerprintOffered = true;
            startFingerprintLogin();
        }
    }

    private void startFingerprintLogin() {
        startActivityForResult(FingerprintActivity.getStartIntent(getContext(), FingerprintActivity.MODE_AUTH),
                REQUEST_CODE_FP);
    }

    /**
     * The fingerprint screen logs in by itself; "login and password" on it switches the form.
     * Cancel and errors leave the PIN form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FP) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess();
            } else if (resultCode == FingerprintActivity.RESULT_CHANGE_METHOD) {
                requestPasswordLogin();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void login(String pin) {
        showLoginProgress();
        addSubscription(presenter.login(pin));
    }

    /**
     * Dismissing the progress cancels the login and drops its subscriptions.
     */
    private void showLoginProgress() {
        showProgress(dialog -> {
            presenter.loginCancel();
            clearSubscriptions();
            clearPin();
        });
    }

    private void clearPin() {
        if (editPin != null) {
            editPin.getText().clear();
        }
    }

    private void requestPasswordLogin() {
        if (callbacks != null) {
            callbacks.onPasswordLoginRequested();
        }
    }

    @Override
    public void onError(String message) {
        hideProgress();
        clearPin();
        super.onError(message);
    }

    /**
     * A wrong PIN that still leaves attempts.
     */
    void onPinError() {
        onError(getString(R.string.pin_login_error));
    }

    /**
     * PIN and fingerprint login are off now (too many wrong PINs, or the server refused the key):
     * the user is told and gets the password form.
     */
    void onPinReset() {
        hideProgress();
        clearPin();
        showDialog(new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog)
                .setTitle(R.string.pin_login_reset_title)
                .setMessage(R.string.pin_login_reset_message)
                .setPositiveButton(R.string.ok, null));
        requestPasswordLogin();
    }

    @Override
    public void onRequestCode() {
        hideProgress();
        final AuthDialog dialog = new AuthDialog(getContext());
        dialog.setListener((result, message) -> {
            if (result) {
                showLoginProgress();
                addSubscription(presenter.loginFinalStep());
            } else {
                presenter.loginCancel();
                onError(getString(R.string.login_error_cancel));
            }
        });
        showDialog(dialog);
    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        if (callbacks != null) {
            callbacks.onLoginSuccess();
        }
    }
}
