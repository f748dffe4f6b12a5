/*
 * Adds the two settings routes that need a result. Fingerprint enrollment and push registration
 * are started with the request codes that SettingsActivity checks in onActivityResult, where
 * success closes the screen or rebuilds the list.
 */
package ru.fenrivex.physical.ui.main.settings;

import android.content.Intent;

import ru.fenrivex.physical.ui.login.fp.FingerprintActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsRegistrationActivity;

class SettingsActivityRouter extends BaseSettingsActivityRouter {

    SettingsActivityRouter(SettingsActivity host) {
        super(host);
    }

    void showFingerprintActivity() {
        Intent intent = FingerprintActivity.getStartIntent(host, FingerprintActivity.MODE_ENROLL);
        host.startActivityForResult(intent,SettingsActivity.REQUEST_CODE_ENROLL_FP);
    }


    void showPushRegistration() {
        Intent intent = NtfsRegistrationActivity.getStartIntent(host);
        host.startActivityForResult(intent, SettingsActivity.REQUEST_CODE_PUSH_REGISTRATION);
    }
}
