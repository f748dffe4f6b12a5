package ru.fenrivex.physical.ui.ntfs.register;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.AbstractRouter;

import spike.views.Singletoast;

/**
 * Navigation of the push registration flow. The caller gets RESULT_OK once the device is
 * registered and RESULT_CANCELED when the flow is left.
 */
class NtfsRegistrationActivityRouter extends AbstractRouter<NtfsRegistrationActivity> {

    NtfsRegistrationActivityRouter(NtfsRegistrationActivity host) {
        super(host);
    }

    void onRegistrationCancelled() {
        host.setResult(Activity.RESULT_CANCELED);
        host.finish();
    }

    void onRegistrationCompleted() {
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }

    /**
     * The customer picks which of the bank's phone numbers gets the notifications. Without any
     * number there is nothing to register, and the flow ends.
     */
    void showNtfsPhoneSelectFragment(List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            Singletoast.show(host, R.string.ntfs_registration_no_phones);
            onRegistrationCancelled();
            return;
        }
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NtfsPhoneSelectFragment.newInstance(new ArrayList<>(phones)))
                .commitAllowingStateLoss();
    }
}
