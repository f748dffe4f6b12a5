package ru.fenrivex.physical.ui.login.isfront;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.info.recovery.PasswordRecoveryActivity;

/**
 * Navigation of the password login form shared by every distribution; activities are started from
 * the host fragment.
 */
abstract class BaseIsFrontLoginFragmentRouter extends AbstractRouter<IsFrontLoginFragment> {

    BaseIsFrontLoginFragmentRouter(IsFrontLoginFragment host) {
        super(host);
    }

    void showPasswordRecoverActivity() {
        final Intent intent = PasswordRecoveryActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }
}
