/*
 * Handles navigation away from the auto-registration screen: openUrl builds the web view
 * activity's start intent for the given address from the host's context and starts it from the
 * host held by AbstractRouter.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.web.WebViewActivity;

class AutoRegistrationActivityRouter extends AbstractRouter<AutoRegistrationActivity> {

    AutoRegistrationActivityRouter(AutoRegistrationActivity host) {
        super(host);
    }

    void openUrl(String url) {
        Intent intent = WebViewActivity.getStartIntent(host.getContext(), url);
        host.startActivity(intent);
    }
}
