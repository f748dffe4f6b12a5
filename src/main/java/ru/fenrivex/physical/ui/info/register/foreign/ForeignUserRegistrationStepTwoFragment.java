/*
 * Takes the one-time code and the new password from the user, checks them on the device, and hands
 * them to the presenter together with the temporary password from the arguments. The presenter is
 * attached in onCreate after injection and detached in onDestroy. It answers through onCodeSent,
 * onCodeError, onPasswordError, onRegistrationCompleted or onError. Each of these hides the
 * progress shown before the request started.
 */
package ru.fenrivex.physical.ui.info.register.foreign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.widgets.PmEditField;

import spike.views.Singletoast;

/**
 * Second step of a foreign user's registration: the one-time code and the new password, twice.
 * When it is done the hosting screen closes and the user logs in with the new password.
 */
public class ForeignUserRegistrationStepTwoFragment extends BaseFragment {

    /**
     * Keys of the arguments written by newInstance and read back with requireArguments, which
     * throws if the fragment was made without them.
     */
    private static final String ARG_TEMPORARY_PASSWORD = "temporary_password";
    private static final String ARG_CODE_NUMBER = "code_number";

    public static ForeignUserRegistrationStepTwoFragment newInstance(String temporaryPassword, String codeNumber) {
        final ForeignUserRegistrationStepTwoFragment f = new ForeignUserRegistrationStepTwoFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TEMPORARY_PASSWORD, temporaryPassword);
        args.putString(ARG_CODE_NUMBER, codeNumber);
        f.setArguments(args);
        return f;
    }

    @Inject ForeignUserRegistrationStepTwoPresenter presenter;

    private PmEditField fieldCode;
    private PmEditField fieldNewPassword;
    private PmEditField fieldNewPasswordConfirmation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before attach: the presenter field stays null until injection fills it.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.foreign_registration_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_foreign_registration_step_two, container, false);
        fieldCode = v.findViewById(R.id.field_code);
        fieldNewPassword = v.findViewById(R.id.field_new_password);
        fieldNewPasswordConfirmation = v.findViewById(R.id.field_new_password_confirmation);
        v.findViewById(R.id.text_retry).setOnClickListener(view -> onRetryClick());
        v.findViewById(R.id.btn_proceed).setOnClickListener(view -> onButtonProceedClick());
        // The first number shown is the one from the arguments; a resend replaces it through
        // onCodeSent.
        showCodeNumber(requireArguments().getString(ARG_CODE_NUMBER));
        return v;
    }

    private void showCodeNumber(String codeNumber) {
        // Only the title changes; whatever the user has typed stays in the field.
        fieldCode.setTitle(getString(R.string.signing_code_hint_format, codeNumber));
    }

    private void onRetryClick() {
        // The old code is cleared so it is not sent after a new one has been requested.
        fieldCode.setCurrentValue("");
        showProgress();
        addSubscription(presenter.requestCode());
    }

    private void onButtonProceedClick() {
        // Only the code is trimmed: " 1234 " becomes "1234". Passwords are compared exactly, so
        // "abc " does not match "abc".
        final String code = fieldCode.getCurrentValue().trim();
        final String newPassword = fieldNewPassword.getCurrentValue();
        // The checks stop at the first failure, so only one field shows an error at a time.
        if (code.isEmpty()) {
            fieldCode.setError(R.string.signing_error_empty);
            return;
        }
        if (newPassword.isEmpty()) {
            fieldNewPassword.setError(R.string.login_password_empty);
            return;
        }
        // An empty confirmation with a non-empty password is caught here as a mismatch.
        if (!newPassword.equals(fieldNewPasswordConfirmation.getCurrentValue())) {
            fieldNewPasswordConfirmation.setError(R.string.change_password_err_confirm);
            return;
        }
        // The progress shown here is hidden again by whichever callback the presenter calls.
        showProgress();
        addSubscription(presenter.register(requireArguments().getString(ARG_TEMPORARY_PASSWORD), code, newPassword));
    }

    void onCodeSent(String codeNumber) {
        hideProgress();
        showCodeNumber(codeNumber);
    }

    void onCodeError() {
        hideProgress();
        // The refused code is cleared, so the user types it again or asks for a new one.
        fieldCode.setCurrentValue("");
        fieldCode.setError(R.string.signing_error_code);
    }

    void onPasswordError(String message) {
        hideProgress();
        // Both password fields are emptied, so the new password and its confirmation must be typed
        // and match again; the error shows the message that came with the failure.
        fieldNewPassword.setCurrentValue("");
        fieldNewPasswordConfirmation.setCurrentValue("");
        fieldNewPassword.setError(message);
    }

    void onRegistrationCompleted() {
        hideProgress();
        Singletoast.show(getContext(), R.string.foreign_registration_completed);
        // Finishes the hosting activity, not just this fragment.
        requireActivity().finish();
    }

    @Override
    public void onError(String message) {
        hideProgress();
        super.onError(message);
    }
}
