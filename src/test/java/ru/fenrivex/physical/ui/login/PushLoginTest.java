package ru.fenrivex.physical.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.PlayServicesHost;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.signing.AbstractSigningDialog;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;
import ru.fenrivex.physical.ui.ntfs.PushTest;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.infosysco.push.PushServer;
import ru.isfront.bank.StandInBank;

/** The login with a device registered for the bank's push. */
@RunWith(RobolectricTestRunner.class)
public class PushLoginTest {

    /**
     * The one-time code that the bank pushes while the code dialog is open fills its field;
     * the push shows a system notification with the code; the bank still knows the
     * device, so push stays on after the login.
     */
    @Test
    public void pushedCodeFillsTheCodeField() {
        PlayServicesHost.install();
        MainActivity first = LoginHelper.login("ivanov", "Qwerty123");
        PushTest.register(first).finish();
        Activity info = LoginHelper.logout(first);

        LoginHelper.submit(info, "ivanov", "Qwerty123");
        assertTrue(AppRunner.until(() -> LoginHelper.showing(AbstractSigningDialog.class) != null));
        PlayServicesHost.deliver(Collections.emptyMap());
        String code = StandInBank.of(AppRunner.app()).lastIssuedCode();
        View form = LoginHelper.showing(AbstractSigningDialog.class).getWindow().getDecorView();
        PmEditField field = form.findViewById(R.id.field_code);
        assertTrue(AppRunner.until(() -> code.equals(field.getCurrentValue())));
        NotificationManager notifications = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRunner.until(() -> shadowOf(notifications).getNotification(1235433) != null));
        Notification shown = shadowOf(notifications).getNotification(1235433);
        assertEquals("Код подтверждения", String.valueOf(shown.extras.get(Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(shown.extras.get(Notification.EXTRA_TEXT)).endsWith(": " + code));

        form.findViewById(R.id.btn_proceed).performClick();
        Activity main = AppRunner.followNext(info);
        assertTrue(main instanceof MainActivity);
        assertNotNull(drawerItem(main, "Уведомления"));
    }

    /**
     * A device that the bank no longer knows (push switched off at the bank meanwhile) has
     * push switched off at the login; a registered device fetches on the main screen's start
     * what the bank sent since (the login's code).
     */
    @Test
    public void loginChecksTheRegistrationAndMainFetchesTheNews() {
        PlayServicesHost.install();
        MainActivity first = LoginHelper.login("ivanov", "Qwerty123");
        PushTest.register(first).finish();
        LoginHelper.logout(first);
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        String code = StandInBank.of(AppRunner.app()).lastIssuedCode();
        assertTrue(AppRunner.until(() -> codes().contains(code)));
        assertNotNull(drawerItem(main, "Уведомления"));

        PushServer.of(AppRunner.app()).disableAll("+79180000001");
        LoginHelper.logout(main);
        main = LoginHelper.login("ivanov", "Qwerty123");
        assertNull(drawerItem(main, "Уведомления"));
    }

    private static String codes() {
        StringBuilder codes = new StringBuilder();
        List<NotificationMessage> saved = App.core().getNotificationsDbHelper().getMessages("sms").toBlocking().first();
        for (NotificationMessage message : saved) codes.append(message.code).append(' ');
        return codes.toString();
    }

    private static View drawerItem(Activity main, String title) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            AppRunner.run(50);
            View item = AppRunner.withText(menu, title);
            if (item != null) return item;
        }
        return null;
    }
}
