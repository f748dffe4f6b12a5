package ru.fenrivex.physical.ui.info.register;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.register.auto.AutoRegistrationActivity;

/**
 * Navigation of the registration landing screen.
 */
class RegistrationLandingActivityRouter extends AbstractRouter<RegistrationLandingActivity> {

    RegistrationLandingActivityRouter(RegistrationLandingActivity host) {
        super(host);
    }

    /**
     * withCard true registers by card number, false by account number.
     */
    void openAutoRegistrationActivity(boolean withCard) {
        final Intent intent = AutoRegistrationActivity.getStartIntent(host, withCard);
        host.startActivity(intent);
    }
}
