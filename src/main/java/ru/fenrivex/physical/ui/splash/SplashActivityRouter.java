package ru.fenrivex.physical.ui.splash;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.utils.content.ExternalResource;

/**
 * Navigation out of the startup screen, which is never returned to.
 */
class SplashActivityRouter extends AbstractRouter<SplashActivity> {

    SplashActivityRouter(SplashActivity host) {
        super(host);
    }

    /**
     * Opens the info screen and closes the splash. The resource, if any, travels on to the main
     * screen after login; null means the app was started plainly.
     */
    void showInfo(ExternalResource resource) {
        final Intent intent = InfoActivity.getStartIntent(host, resource);
        host.startActivity(intent);
        host.finish();
    }
}
