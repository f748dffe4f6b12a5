/*
 * Turns settings-screen choices into navigation from the host SettingsActivity. Each show method
 * builds a start Intent for a target screen and hands it to start, which launches it through the
 * host; tariffs are the exception and open a dialog instead. Document screens are built by
 * creating a fresh document from a spec with a null argument and opening it in DocumentActivity
 * with the same two flags each time. Subclasses inherit host from AbstractRouter and add the
 * screens that need a result code.
 */
package ru.fenrivex.physical.ui.main.settings;

import android.content.Intent;

import ru.fenrivex.physical.documents.specs.ChangeCredentialsSpec;
import ru.fenrivex.physical.documents.specs.CustomerDetailsSpec;
import ru.fenrivex.physical.documents.specs.CustomerNotificationsSpec;
import ru.fenrivex.physical.documents.specs.SbpBankSettingsSpec;
import ru.fenrivex.physical.documents.specs.UserNotificationsSpec;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.login.pin.PinEnrollActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.settings.tariffs.TariffsHelperDialog;
import ru.fenrivex.physical.ui.sbp.SbpActivity;

abstract class BaseSettingsActivityRouter extends AbstractRouter<SettingsActivity> {

    BaseSettingsActivityRouter(SettingsActivity host) {
        super(host);
    }

    void showPinEnrollScreen() {
        start(PinEnrollActivity.getStartIntent(host));
    }

    void showChangeCredentialsScreen() {
        start(DocumentActivity.fromDocument(host, new ChangeCredentialsSpec().createDocument(null), false, true));
    }

    void showUserNtfsScreen() {
        start(DocumentActivity.fromDocument(host, new UserNotificationsSpec().createDocument(null), false, true));
    }

    void showCustomerNtfsScreen() {
        start(DocumentActivity.fromDocument(host, new CustomerNotificationsSpec().createDocument(null), false, true));
    }

    void showTariffs() {
        new TariffsHelperDialog(host).show();
    }

    void showPersonalData() {
        start(DocumentActivity.fromDocument(host, new CustomerDetailsSpec().createDocument(null), false, true));
    }

    void showSbp() {
        start(SbpActivity.getStartIntent(host, new SbpBankSettingsSpec().createDocument(null)));
    }

    /**
     * Single launch point for the plain screens above. It starts the activity without a request
     * code, so SettingsActivity gets no onActivityResult callback for them.
     */
    protected void start(Intent intent) {
        host.startActivity(intent);
    }
}
