package ru.fenrivex.physical.ui.main.payments.photodesk;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.MainActivity;

/**
 * Navigation from the invoice photo payment screen.
 */
class PhotodeskPaymentActivityRouter extends AbstractRouter<PhotodeskPaymentActivity> {

    PhotodeskPaymentActivityRouter(PhotodeskPaymentActivity host) {
        super(host);
    }

    /** After the photo was sent: back to the main screen, this screen closed. */
    void returnToMainActivity() {
        host.startActivity(MainActivity.getStartIntent(host));
        host.finish();
    }
}
