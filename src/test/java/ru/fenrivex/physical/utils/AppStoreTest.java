/*
 * Logs the same user in three times on one install and declines each offer with the negative
 * button. The first login offers "Быстрый вход" and the second offers "Уведомления". The third
 * offers nothing, so both answers must be remembered across logout.
 */
package ru.fenrivex.physical.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.isfront.bank.StandInBank;

/** Store settings kept between logins: the PIN offer is made once per login name, the notification offer once. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @Test
    public void eachOfferAfterLoginIsMadeOnce() {
        Activity info = AppRunner.start();
        // The bank already trusts this device, so adding it is not offered first.
        StandInBank.of(AppRunner.app()).user("ivanov").trustedDevices.add(App.core().getStore().getInstallId());

        // The bank's installed code is read only after submit, so login must be called in this
        // order each time.
        Activity main = login(info);
        AlertDialog offer = LoginHelper.showing(AlertDialog.class);
        assertEquals("Быстрый вход", title(offer));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // logout returns the info screen, which is used for the next login.
        main = login(LoginHelper.logout(main));
        offer = LoginHelper.showing(AlertDialog.class);
        assertEquals("Уведомления", title(offer));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        login(LoginHelper.logout(main));
        assertNull(LoginHelper.showing(AlertDialog.class));
    }

    /**
     * Submits name and password, enters the code the bank last issued, and returns the screen the
     * info screen opens next.
     */
    private static Activity login(Activity info) {
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        LoginHelper.enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        return AppRunner.followNext(info);
    }

    private static String title(AlertDialog dialog) {
        // The title is read from appcompat's alertTitle view inside the dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
