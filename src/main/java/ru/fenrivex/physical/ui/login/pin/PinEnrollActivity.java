package ru.fenrivex.physical.ui.login.pin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.FragmentHolderActivity;
import ru.fenrivex.physical.utils.Store;

import spike.views.Singletoast;

/**
 * Sets up PIN login for the logged-in user. The result is RESULT_OK once the PIN is set, else
 * RESULT_CANCELED.
 */
public class PinEnrollActivity extends FragmentHolderActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PinEnrollActivity.class);
    }

    @Inject Store store;
    @Inject Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        setTitle(R.string.settings_item_pin);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected Fragment createFragment() {
        return PinEnrollFragment.newInstance();
    }

    void onPinEnrolled() {
        Singletoast.show(this, R.string.pin_enroll_success);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Whether or not a PIN was set, the offer to set one is not made again for this user.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        store.setShowPinAlert(session.getLogin(), false);
    }
}
