/*
 * Entry point for an incoming link that leads to the SBP settings. onCreate reads the Intent data
 * URI, and when it matches one of two accepted shapes it wraps an SbpActivity intent for an
 * SbpSettingsSpec document in an SbpIntentResource. The router then forwards that resource to
 * MainActivity when the injected session is active, or to InfoActivity otherwise. The activity
 * finishes in every case and shows no UI of its own.
 */
package ru.fenrivex.physical.ui.main.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.specs.SbpSettingsSpec;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.utils.SbpIntentResource;

/**
 * Открывает настройки СБП по внешней ссылке на соглашение
 * или на редактирование настроек СБП.
 */
public class SbpOpenAgreementsActivity extends BaseActivity {

    private static final String BANK_STRING = "bank";
    @Inject
    Session session;
    private final SbpOpenAgreementsActivityRouter router = new SbpOpenAgreementsActivityRouter(this);
    public static Intent getStartIntent(Context myContex) {
        return new Intent(myContex, SbpOpenAgreementsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the session check below; until it does, session is null.
        App.injector().inject(this);
        Uri uri = getIntent().getData();
        // A link without data, host or scheme cannot be matched, so the screen closes at once.
        if (uri == null || uri.getHost() == null || uri.getScheme() == null) {
            finish();
            return;
        }

        // фильтруем, что нужно показать пользователю
        if ((uri.getScheme().startsWith(BANK_STRING)
                && "agreement".equals(uri.getLastPathSegment()))
                || (uri.getHost().equals("mobile.example")
                && uri.getPath().contains("sbp_settings/edit"))) {
            Intent intent = SbpActivity.getStartIntent(this,
                    new SbpSettingsSpec().createDocument(new Bundle()));
            SbpIntentResource resource = new SbpIntentResource(intent);

            if (session.isActive()) {
                router.fireAction(resource);
            } else {
                router.fireApplication(resource);
            }
        }

        finish();
    }

}
