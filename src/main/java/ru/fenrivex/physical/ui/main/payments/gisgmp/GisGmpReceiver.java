package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.splash.SplashActivity;
import ru.fenrivex.physical.utils.IntentResource;

/**
 * Target of a GIS GMP push notification (started through PendingIntent.getActivity). With an
 * active session it opens the wrapped screen at once; otherwise it starts the app from the splash
 * screen with the resource, so the screen opens after login. It shows nothing itself.
 */
public final class GisGmpReceiver extends BaseActivity {

    private static final String EXTRA_RESOURCE = "resource";

    public static Intent getStartIntent(Context context, IntentResource resource) {
        Intent intent = new Intent(context, GisGmpReceiver.class);
        intent.putExtra(EXTRA_RESOURCE, resource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentResource resource = getIntent().getParcelableExtra(EXTRA_RESOURCE);
        if (resource != null) {
            startActivity(App.core().getSession().isActive()
                    ? resource.getIntent(this)
                    : SplashActivity.getStartIntent(this, resource));
        }
        finish();
    }

    /** The session decides where to go; its absence must not close the app to the login. */
    @Override
    protected boolean isSessionAware() {
        return false;
    }
}
