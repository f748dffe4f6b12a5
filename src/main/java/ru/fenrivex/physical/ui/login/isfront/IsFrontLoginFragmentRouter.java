/*
 * Starts the screens the login fragment navigates to, always through the host fragment's context
 * and startActivity: the registration landing activity, and the in-app web view for a given URL.
 * Password recovery is inherited from the base router.
 */
package ru.fenrivex.physical.ui.login.isfront;

import android.content.Intent;

import ru.fenrivex.physical.ui.info.register.RegistrationLandingActivity;
import ru.fenrivex.physical.ui.web.WebViewActivity;

class IsFrontLoginFragmentRouter extends BaseIsFrontLoginFragmentRouter {
    IsFrontLoginFragmentRouter(IsFrontLoginFragment host) {
        super(host);
    }

    void showRegistrationActivity() {
        final Intent intent = RegistrationLandingActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    void openUrl(String url) {
        final Intent intent = WebViewActivity.getStartIntent(host.getContext(), url);
        host.startActivity(intent);
    }
}
