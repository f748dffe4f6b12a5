/*
 * Handles an incoming link without showing a screen of its own. It reads the token intent id from
 * the link's last path segment, wraps it in a document from SbpaySettingsSpec and passes an
 * SbpActivity intent to the router, then finishes in every case.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.specs.SbpaySettingsSpec;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.utils.SbpIntentResource;

@SuppressLint("Registered")
public class SbpaySettingStarterActivity extends BaseActivity {

    @Inject
    Session session;

    private static final String BANK_STRING = "bank";
    private static final String TOKEN_INTENT_ID_STRING = "tokenIntentId";
    public static Intent getStartIntent(Context context) {
        return new Intent(context, SbpaySettingStarterActivity.class);
    }
    private final SbpaySettingStarterActivityRouter router = new SbpaySettingStarterActivityRouter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the session check below, which reads the injected
        // session.
        App.injector().inject(this);

        Uri data = getIntent().getData();
        if (data != null){
            if (data.getHost() != null && data.getScheme() != null) {
                // Only links whose scheme starts with "bank" and whose path contains "tokenIntent"
                // are handled; any other link, or no link at all, goes straight to finish without
                // starting anything.
                if (data.getScheme().startsWith(BANK_STRING) && data.getPath().contains("tokenIntent")) {
                    Bundle args = new Bundle();
                    args.putString(TOKEN_INTENT_ID_STRING, data.getLastPathSegment());
                    Intent intent = SbpActivity.getStartIntent(getApplicationContext(), new SbpaySettingsSpec().createDocument(args));
                    // With an active session the intent goes to fireAction; otherwise it goes to
                    // fireApplication.
                    if (session.isActive()) {
                        router.fireAction(new SbpIntentResource(intent));
                    } else {
                        router.fireApplication(new SbpIntentResource(intent));
                    }
                }
            }
        }
        finish();
    }
}
