/*
 * Collects the login and the temporary password and checks that neither is empty before the
 * presenter sends them. The presenter then answers through onCodeSent, onCredentialsError or
 * onError. Progress is shown before the request and hidden on each of those answers. The presenter
 * is injected and attached in onCreate and detached in onDestroy, so it spans any number of
 * onCreateView calls.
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

/**
 * First step of a foreign user's registration: login and temporary password from the bank. Once
 * the code is sent, the second step takes this fragment's place in its container; back returns
 * here.
 */
public class ForeignUserRegistrationStepOneFragment extends BaseFragment {

    public static ForeignUserRegistrationStepOneFragment newInstance() {
        return new ForeignUserRegistrationStepOneFragment();
    }

    @Inject ForeignUserRegistrationStepOnePresenter presenter;

    private PmEditField fieldLogin;
    private PmEditField fieldPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach: presenter is null until inject runs.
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
        final View v = inflater.inflate(R.layout.fragment_foreign_registration_step_one, container, false);
        fieldLogin = v.findViewById(R.id.field_login);
        fieldPassword = v.findViewById(R.id.field_password);
        v.findViewById(R.id.btn_proceed).setOnClickListener(view -> onButtonProceedClick());
        return v;
    }

    private void onButtonProceedClick() {
        // The login is trimmed, so a login of only spaces counts as empty. The password is taken
        // as typed, so "  " passes the check.
        final String login = fieldLogin.getCurrentValue().trim();
        final String password = fieldPassword.getCurrentValue();
        // The login is checked first, so with both fields empty only the login shows an error and
        // takes focus.
        if (login.isEmpty()) {
            fieldLogin.setError(R.string.login_username_empty);
            fieldLogin.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            fieldPassword.setError(R.string.login_password_empty);
            fieldPassword.requestFocus();
            return;
        }
        showProgress();
        addSubscription(presenter.requestCode(login, password));
    }

    void onCodeSent(String temporaryPassword, String codeNumber) {
        hideProgress();
        // getId() is the container this fragment sits in, so step two takes exactly that slot, and
        // the back stack entry brings this step back.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), ForeignUserRegistrationStepTwoFragment.newInstance(temporaryPassword, codeNumber))
                .addToBackStack(null)
                .commit();
    }

    /**
     * The password is cleared; the login stays for the retry.
     */
    void onCredentialsError(String message) {
        fieldPassword.setCurrentValue("");
        onError(message);
    }

    @Override
    public void onError(String message) {
        // Also hides the progress for onCredentialsError, which ends here.
        hideProgress();
        super.onError(message);
    }
}
