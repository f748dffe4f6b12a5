package ru.fenrivex.physical.ui.main.settings.sbp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.utils.SbpIntentResource;

/**
 * Entry point without its own screen for an SBP payment link (the address an SBP QR code holds,
 * https://qr.nspk.ru/..., or the same address under a bank's own "bank..." scheme, as SBP opens it
 * in the payer's bank app). The link is handed to the QR payment screen as if the code had been
 * scanned: through the main screen when a session is active, otherwise through the info screen
 * after login.
 */
public class SbpQrStarterActivity extends BaseActivity {

    private static final String BANK_STRING = "bank";
    private static final String SBP_QR_HOST = "qr.nspk.ru";
    /** Key under which QrPaymentActivity takes a code to process without scanning. */
    private static final String EXTRA_URL = "extra_url";

    @Inject
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);

        final Uri data = getIntent().getData();
        final String code = data == null ? null : sbpCode(data);
        if (code != null) {
            final Bundle values = new Bundle();
            values.putString(EXTRA_URL, code);
            final SbpIntentResource resource = new SbpIntentResource(QrPaymentActivity.getStartIntent(getApplicationContext(), values));
            final Intent intent = session.isActive()
                    ? MainActivity.getStartIntent(this, resource)
                    : InfoActivity.getStartIntent(this, resource);
            startActivity(intent);
        }
        // Runs for every link, handled or not, so the activity never stays on screen.
        finish();
    }

    /**
     * The SBP code of the link: the https address of qr.nspk.ru with its path and query, whatever
     * the link's scheme; null for any other link.
     */
    private static String sbpCode(Uri data) {
        final String scheme = data.getScheme();
        if (scheme == null || data.getHost() == null || !SBP_QR_HOST.equalsIgnoreCase(data.getHost())) {
            return null;
        }
        if (!"https".equalsIgnoreCase(scheme) && !scheme.startsWith(BANK_STRING)) {
            return null;
        }
        return data.buildUpon().scheme("https").build().toString();
    }
}
