package ru.fenrivex.physical.ui.main.settings.sbp;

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
        host.startActivity(MainActivity.getStartIntent(host, resource));
    }

    void fireApplication(ExternalResource resource) {
        host.startActivity(InfoActivity.getStartIntent(host, resource));
    }
}
