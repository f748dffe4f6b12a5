package ru.fenrivex.physical.ui.ntfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.PlayServicesHost;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.messaging.RequiredMessageActivity;
import ru.infosysco.push.PushServer;

/** Registering the device for the bank's push, its notifications and switching it off. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Settings → "Включить push-уведомления" registers the device with the bank's push server
     * and fetches what it holds; Firebase subscribes to the bank's news topic; the
     * notifications inbox shows them by type; one opened and deleted.
     */
    @Test
    public void registrationFillsTheInbox() {
        PlayServicesHost.install();
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity settings = drawer(main, "Настройки");
        Activity registration = pushItem(settings, "Включить push-уведомления");
        assertTrue(slowly(registration::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        shadowOf(settings).receiveResult(registration.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AppRunner.until(() -> AppRunner.withText(settings.findViewById(R.id.list), "Отключить push-уведомления") != null));
        // Firebase queues the subscription to the topic the bank names (ibank.news.push.topic).
        assertTrue(AppRunner.until(() -> topics().contains("S!news")));

        settings.finish();
        resume(main);
        Activity inbox = drawer(main, "Уведомления");
        TabLayout tabs = inbox.findViewById(R.id.tabs);
        assertTrue(AppRunner.until(() -> tabs.getTabCount() == 3));
        RecyclerView cards = list(inbox, 0);
        assertTrue(AppRunner.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        assertNotNull(AppRunner.withText(cards, "Покупка 1 250,00 ₽"));
        assertNotNull(AppRunner.withText(cards, "Зачисление 15 000,00 ₽"));

        View purchase = AppRunner.withText(cards, "Покупка 1 250,00 ₽");
        while (purchase.getParent() != cards) purchase = (View) purchase.getParent();
        purchase.performClick();
        AppRunner.awaitStart();
        Activity view = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        TextView message = view.findViewById(R.id.text_message);
        assertTrue(AppRunner.until(() -> message.getText().toString().contains("SUPERMARKET MAGNIT")));
        shadowOf(view).clickMenuItem(R.id.action_delete_message);
        LoginHelper.showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.until(() -> "Уведомление удалено".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRunner.until(() -> cards.getAdapter().getItemCount() == 1));
    }

    /** Settings → "Отключить push-уведомления" switches the device off at the bank. */
    @Test
    public void settingsSwitchesPushOff() {
        PlayServicesHost.install();
        Activity settings = register(LoginHelper.login("ivanov", "Qwerty123"));
        assertTrue(PushServer.of(AppRunner.app()).isRegistered(null, PlayServicesHost.TOKEN, null).registered);

        pushItem(settings, "Отключить push-уведомления");
        // The bank is given 7 seconds to switch the device off.
        assertTrue(slowly(() -> AppRunner.withText(settings.findViewById(R.id.list), "Включить push-уведомления") != null));
        assertFalse(PushServer.of(AppRunner.app()).isRegistered(null, PlayServicesHost.TOKEN, null).registered);
    }

    private static String topics() {
        try {
            return PlayServicesHost.firebasePreferences().getString("topic_operation_queue", "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the device for push from the settings; returns the settings screen, still open. */
    public static Activity register(MainActivity main) {
        Activity settings = drawer(main, "Настройки");
        Activity registration = pushItem(settings, "Включить push-уведомления");
        assertTrue(slowly(registration::isFinishing));
        shadowOf(settings).receiveResult(registration.getIntent(), shadowOf(registration).getResultCode(), null);
        passPermissionRequests();
        return settings;
    }

    /** Waits up to 30 seconds: the bank is given 7 seconds to switch earlier devices off. */
    static boolean slowly(BooleanSupplier condition) {
        return AppRunner.until(condition) || AppRunner.until(condition) || AppRunner.until(condition);
    }

    /** The next screen the app started, passing over the system's permission requests. */
    static Intent next() {
        passPermissionRequests();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    /** Takes the system's permission requests (answered on the screens) off the started screens. */
    static void passPermissionRequests() {
        Intent next = shadowOf(AppRunner.app()).peekNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            shadowOf(AppRunner.app()).getNextStartedActivity();
            next = shadowOf(AppRunner.app()).peekNextStartedActivity();
        }
    }

    /** Brings the main screen back to the front, as closing the screens over it does. */
    public static void resume(Activity main) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRunner.run(300);
    }

    /** The list of the inbox's tab. */
    static RecyclerView list(Activity inbox, int tab) {
        ViewPager pager = inbox.findViewById(R.id.pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        AppRunner.until(() -> page.getView() != null);
        return page.getView().findViewById(R.id.list);
    }

    /**
     * Opens the side menu's item; a required bank message the app offers first is read
     * ("Прочитать", then back from the messages). Returns the screen the item opens.
     */
    public static Activity drawer(MainActivity main, String title) {
        click(main, title);
        AppRunner.awaitStart();
        Intent next = next();
        Activity opened = AppRunner.open(next);
        if (opened instanceof RequiredMessageActivity) {
            opened.findViewById(R.id.btn_read).performClick();
            shadowOf(main).receiveResult(next, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
            AppRunner.awaitStart();
            Intent read = shadowOf(AppRunner.app()).getNextStartedActivity();
            Activity messaging = AppRunner.open(read);
            AppRunner.follow(messaging);
            shadowOf(main).receiveResult(read, shadowOf(messaging).getResultCode(), null);
            AppRunner.awaitStart();
            opened = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        }
        return opened;
    }

    /** Taps the side menu's item. */
    public static void click(MainActivity main, String title) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        View item = null;
        for (int i = 0; i < menu.getAdapter().getItemCount() && item == null; i++) {
            menu.scrollToPosition(i);
            AppRunner.run(50);
            item = AppRunner.withText(menu, title);
        }
        assertNotNull(title, item);
        while (!(item.getParent() == menu)) item = (View) item.getParent();
        passPermissionRequests();
        item.performClick();
    }

    /** Taps the settings' push item with the label and confirms; returns the registration screen if one opens. */
    static Activity pushItem(Activity settings, String label) {
        RecyclerView items = settings.findViewById(R.id.list);
        AppRunner.until(() -> AppRunner.withText(items, label) != null);
        View item = AppRunner.withText(items, label);
        assertNotNull(label, item);
        while (!(item.getParent() == items)) item = (View) item.getParent();
        item.performClick();
        AppRunner.run(300);
        AlertDialog confirm = LoginHelper.showing(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(300);
        AppRunner.answerPermissionRequest(settings, true);
        AppRunner.run(300);
        Intent next = next();
        return next == null ? null : AppRunner.open(next);
    }
}
