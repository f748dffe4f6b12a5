package ru.fenrivex.physical.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        Activity main = login(info);
        AlertDialog offer = shownOffer();
        assertEquals("Быстрый вход", title(offer));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        main = login(logout(main));
        offer = shownOffer();
        assertEquals("Уведомления", title(offer));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        login(logout(main));
        assertNull(shownOffer());
    }

    private static Activity login(Activity info) {
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        LoginHelper.enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        return AppRunner.followNext(info);
    }

    /** Taps "Выход", the last item of the side menu. */
    private static Activity logout(Activity main) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.text_title);
            if (title != null && "Выход".contentEquals(title.getText())) menu.getChildAt(i).performClick();
        }
        return AppRunner.followNext(main);
    }

    private static AlertDialog shownOffer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) return (AlertDialog) dialog;
        }
        return null;
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
