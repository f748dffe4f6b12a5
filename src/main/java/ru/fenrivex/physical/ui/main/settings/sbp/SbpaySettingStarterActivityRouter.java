package ru.fenrivex.physical.ui.main.settings.sbp;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.utils.content.ExternalResource;

/**
 * Hands the SBPay wallet document to the main screen when a session is active, otherwise to the
 * info screen, which opens it after login.
 */
class SbpaySettingStarterActivityRouter extends AbstractRouter<SbpaySettingStarterActivity> {

    SbpaySettingStarterActivityRouter(SbpaySettingStarterActivity host) {
        super(host);
    }

    void fireAction(ExternalResource resource) {
        Intent i = MainActivity.getStartIntent(host, resource);
        host.startActivity(i);
    }

    void fireApplication(ExternalResource resource) {
        Intent i = InfoActivity.getStartIntent(host, resource);
        host.startActivity(i);
    }
}
