/*
 * Hosts the registration flow. On creation it injects and attaches the presenter, shows progress
 * and asks for the candidate phones. The presenter answers with onPhonesReceived, which opens the
 * phone picker, or with onDeviceConfirmationCompleted or onError. A phone picked in the fragment
 * returns through oPhoneSelected and starts device registration. Screen changes go through the
 * router.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

import spike.views.Singletoast;

public class NtfsRegistrationActivity extends ToolbarActivity implements NtfsPhoneSelectFragment.Callbacks {
    @Inject
    NtfsRegistrationPresenter presenter;
    @Inject
    NtfsStore store;

    private final NtfsRegistrationActivityRouter router = new NtfsRegistrationActivityRouter(this);

    public static Intent getStartIntent(Context context) {
        return new Intent(context, NtfsRegistrationActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must happen before presenter is used a few lines below.
        App.injector().inject(this);
        setContentView(R.layout.activity_ntfs_registration);
        ButterKnife.bind(this);

        // The presenter must be attached before the subscription starts, since its results are
        // delivered to this activity.
        presenter.attach(this);

        showProgress();
        addSubscription(presenter.startRegistrationProcess());
    }

    @Override
    public void onBackPressed() {
        // Back does not pop fragments; it goes straight to the router's cancel handling.
        router.onRegistrationCancelled();
    }

    @Override
    protected boolean isSessionAware() {
        // not required for registration
        return false;
    }

    @Override
    public void oPhoneSelected(String phone) {
        showProgress();
        // Progress stays visible until the presenter reports completion or an error.
        addSubscription(presenter.registerDevice(phone));
    }

    public void onDeviceConfirmationCompleted() {
        hideProgress();
        Singletoast.show(this, R.string.ntfs_registration_completed);
        router.onRegistrationCompleted();
    }

    public void onPhonesReceived(List<String> phones) {
        hideProgress();
        router.showNtfsPhoneSelectFragment(phones);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        hideProgress();
    }
}
