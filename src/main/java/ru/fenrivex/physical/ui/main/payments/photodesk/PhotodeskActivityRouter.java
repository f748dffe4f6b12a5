package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.photodesk.history.PhotodeskHistoryActivity;

/**
 * Navigation from the photodesk entry screen.
 */
class PhotodeskActivityRouter extends AbstractRouter<PhotodeskActivity> {

    PhotodeskActivityRouter(PhotodeskActivity host) {
        super(host);
    }

    /**
     * An image shared from another app needs no choice here, so the entry screen closes behind
     * the payment screen; after a camera shot or a pick it stays for another try.
     */
    void openPaymentActivity(Uri uri, boolean resourceProvided, Bundle defaultValues) {
        host.startActivity(PhotodeskPaymentActivity.getStartIntent(host, uri, defaultValues));
        if (resourceProvided) {
            host.finish();
        }
    }

    /** The app's page in the system settings, where a refused permission can be granted. */
    void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getPackageName(), null));
        Activities.safeStart(host, intent);
    }

    void showPhotodeskHistory(Bundle defaultValues) {
        host.startActivity(PhotodeskHistoryActivity.getStartIntent(host, defaultValues));
    }
}
