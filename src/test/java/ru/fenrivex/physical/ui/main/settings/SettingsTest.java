/*
 * Tests screens reached from the main screen's side menu and one banner, each time as a customer
 * logged in with the test credentials. The menu helper scrolls the drawer to find an item by its
 * text, clicks the nearest clickable ancestor and opens whatever starts. If the bank's required
 * message starts first, the helper reads it, passes the results back to the main screen and
 * follows on to the requested screen. Forms are DocumentActivity screens: their TemplateModel is
 * filled, then signed through DepositPagerActivityTest.sign. After signing, the store held in bank
 * is checked for the saved change. The tariffs test checks the list dialog and the download intent
 * it starts.
 */
package ru.fenrivex.physical.ui.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.messaging.RequiredMessageActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivityTest;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositOpeningTest;
import ru.isfront.bank.StandInBank;

/** The settings screen from the side menu, changing the login, the tariffs banner. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Created with each test instance, which JUnit builds anew for every test method, so the store
     * belongs to that test's application.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * "Настройки" in the side menu lists the settings a logged-in customer has; "Логин и
     * пароль" opens the login change, refused with a wrong password, done with the right one.
     */
    @Test
    public void settingsFromTheMenuChangeTheLogin() {
        Activity settings = menu(LoginHelper.login("ivanov", "Qwerty123"), "Настройки");
        RecyclerView list = settings.findViewById(R.id.list);
        // Only laid-out children are read, so the titles are collected once at least one row is on
        // screen.
        assertTrue(AppRunner.until(() -> list.getChildCount() > 0));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        // Pins both the order and the content. The indexes used below, 2 for the login row and 3
        // in the security test, depend on this order.
        assertEquals("[Включить push-уведомления, Вход по PIN-коду, Логин и пароль, Безопасность, Уведомления, Настройки СБП]",
                titles.toString());

        list.getChildAt(2).performClick();
        AppRunner.awaitStart();
        // The started intent is opened by hand so the test holds on to the form activity.
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // The form is ready once its pager exists and holds a TemplateView.
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.pager) != null
                && AppRunner.find(form.findViewById(R.id.pager), TemplateView.class) != null));
        // The login's page comes first.
        TemplateModel model = AppRunner.find(form.findViewById(R.id.pager), TemplateView.class).getModel();
        model.getViewByFieldName("currentLogin").setValue("ivanov");
        model.getViewByFieldName("currentPassword").setValue("Wrong1234");
        model.getViewByFieldName("newLogin").setValue("ivanov2026");
        // The first submit uses a wrong password, so the bank's refusal appears as the error under
        // the password field.
        form.findViewById(R.id.btn_create_payment).performClick();
        TextView error = ((View) model.getViewByFieldName("currentPassword")).findViewById(R.id.text_error);
        // contentEquals compares the shown CharSequence directly, without converting it to a
        // String.
        assertTrue(AppRunner.until(() -> "Пароль указан неверно".contentEquals(error.getText())));

        // Only the password is corrected; the other fields keep their values for signing.
        model.getViewByFieldName("currentPassword").setValue("Qwerty123");
        DepositPagerActivityTest.sign(form);
        // The account must now be found under the new login.
        assertNotNull(bank.user("ivanov2026"));
    }

    /** "Безопасность" in the settings lists the login and IP notices with the bank's channels. */
    @Test
    public void securityNotificationsShowTheBanksChannels() {
        Activity settings = menu(LoginHelper.login("ivanov", "Qwerty123"), "Настройки");
        RecyclerView list = settings.findViewById(R.id.list);
        // Waits for more than three rows, since index 3 is tapped next.
        assertTrue(AppRunner.until(() -> list.getChildCount() > 3));
        list.getChildAt(3).performClick();
        AppRunner.awaitStart();
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Ready once the content layout holds a RecyclerView with both notice rows laid out.
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.layout_content) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), RecyclerView.class) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), RecyclerView.class).getChildCount() == 2));
        RecyclerView items = AppRunner.find(form.findViewById(R.id.layout_content), RecyclerView.class);
        // Both rows, the login notice and the IP notice, must show the bank's channels text.
        assertNotNull(AppRunner.withText(items.getChildAt(0), "SMS/Push"));
        assertNotNull(AppRunner.withText(items.getChildAt(1), "SMS/Push"));
    }

    /** "Реквизиты" in the side menu shows the customer's data; a new address is saved once signed. */
    @Test
    public void personalDataAreSavedWhenSigned() {
        Activity screen = menu(LoginHelper.login("ivanov", "Qwerty123"), "Реквизиты");
        // The personal-data item opens the form directly, so menu returns the DocumentActivity
        // itself.
        DocumentActivity form = (DocumentActivity) screen;
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.layout_content) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        TemplateModel model = AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class).getModel();
        // The form comes prefilled with the customer's e-mail from the bank.
        assertEquals("ivanov@mail.example", model.getViewByFieldName("emails").getValue());
        model.getViewByFieldName("address").setValue("350000, г. Краснодар, ул. Красная, д. 1");
        DepositPagerActivityTest.sign(form);
        // The saved address is read from the profile of the customer's account owner, under the
        // customer-details key.
        assertEquals("350000, г. Краснодар, ул. Красная, д. 1",
                bank.ownerOf("40817810500001234567").profiles.get("customer_details").get("address"));
    }

    /** Taps the side menu's item with the title; returns the screen it opens. */
    private static Activity menu(MainActivity main, String title) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        View item = null;
        // Stops as soon as the title appears, giving each scroll 20 ms to lay out rows.
        for (int i = 0; i < menu.getAdapter().getItemCount() && item == null; i++) {
            menu.scrollToPosition(i);
            AppRunner.run(20);
            item = AppRunner.withText(menu, title);
        }
        // Fails here if no position showed the title.
        assertNotNull(item);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        AppRunner.awaitStart();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        // Compares the started component with RequiredMessageActivity to tell whether the bank's
        // message interrupts the navigation.
        if (RequiredMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The bank's required message comes first: "Прочитать", then back from the messages.
            Activity offer = AppRunner.open(next);
            offer.findViewById(R.id.btn_read).performClick();
            AppRunner.run(100);
            // Hands the message screen's result to the main screen as if that screen had returned;
            // the main screen then starts the messages screen.
            shadowOf(main).receiveResult(next, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
            AppRunner.awaitStart();
            Intent messages = shadowOf(AppRunner.app()).getNextStartedActivity();
            Activity read = AppRunner.open(messages);
            AppRunner.followNext(read); // the messages screen opens the message itself
            shadowOf(main).receiveResult(messages, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
            // After the message chain, the main screen goes on to start the screen the menu item
            // asked for.
            return AppRunner.followNext(main);
        }
        // Without a required message, the started screen is opened and passed to AppRunner.follow,
        // and its result is returned.
        return AppRunner.follow(AppRunner.open(next));
    }

    /** The "tariffs" banner opens the bank's tariff documents; a tap downloads the chosen one. */
    @Test
    public void tariffsBannerListsTheBanksTariffs() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // Taps the banner named "tariffs" through the deposit opening test's helper.
        DepositOpeningTest.tapBanner(main, "tariffs");
        AppRunner.followNext(main);
        // The tariff choice is shown as an AlertDialog list.
        assertTrue(AppRunner.until(() -> LoginHelper.showing(AlertDialog.class) != null));
        ListView items = LoginHelper.showing(AlertDialog.class).getListView();
        assertEquals(2, items.getCount());
        assertEquals("Тарифы по банковским картам", items.getItemAtPosition(0));
        assertEquals("Тарифы по счетам и переводам", items.getItemAtPosition(1));
        // Choosing the second item, the accounts and transfers tariffs, starts a VIEW intent whose
        // URL ends with that document's link title.
        shadowOf(items).performItemClick(1);
        Intent download = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("file_attachment_view/download?linkTitle=tariffs_accounts"));
    }
}
