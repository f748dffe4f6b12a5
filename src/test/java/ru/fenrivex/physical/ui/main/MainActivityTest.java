/*
 * Robolectric tests that drive the main screen through LoginHelper and AppRunner, then check both
 * the views and the bank state read through StandInBank.of on the running app. Each test logs in,
 * waits for asynchronous work with AppRunner.until, and takes started activities from the
 * application shadow's queue, so the order in which intents are popped matters. The private
 * helpers scroll lists before reading them, because RecyclerView binds only the rows near the
 * scroll position. They find drawer rows, a view type's position, a bound banner and a WebView's
 * loaded HTML.
 */
package ru.fenrivex.physical.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.aboutbank.AboutBankActivity;
import ru.fenrivex.physical.ui.common.banknotes.BanknotesActivity;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentActivity;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.isfront.bank.StandInBank;

/** The main screen after login, its side drawer, customers, the start offers and banners. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The products list's view type of the banner carousel (Products.ITEM_BANNER). */
    private static final int BANNERS = 1 << 26;

    /** Six tabs, the QR button, the device reported to the bank, "add" in the trusted-device offer. */
    @Test
    public void tabsDeviceReportAndTrustedDevice() {
        // The second factor is the code the bank issued for this submit, so enterCode must follow
        // submit.
        Activity info = LoginHelper.submit("ivanov", "Qwerty123");
        LoginHelper.enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        // followNext returns the activity started from the login screen, which is the main screen
        // only once the code is accepted.
        Activity main = AppRunner.followNext(info);
        assertTrue(main instanceof MainActivity);

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        List<String> titles = new ArrayList<>();
        // getText gives a CharSequence; String.valueOf turns a missing title into "null", so the
        // joined comparison below reports it instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals("[Продукты, Платежи, Курсы валют, История, Новости, Банкоматы и офисы]", titles.toString());

        // The QR payment button asks for the camera, then opens the QR payment.
        main.findViewById(R.id.fab).performClick();
        // Granting the camera permission completes the request the click started, and only then is
        // the QR screen started.
        AppRunner.answerPermissionRequest(main, true);
        // Two intents are now queued, the QR screen and Robolectric's permission request; this pop
        // takes the QR one, and the next pop takes the request.
        assertEquals(QrPaymentActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
        // Robolectric's own permission screen, answered above, is no screen of the app.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(AppRunner.app()).getNextStartedActivity().getAction());

        StandInBank bank = StandInBank.of(AppRunner.app());
        // A single login has made a single session, so the first value in the sessions map is this
        // login's.
        StandInBank.Session session = bank.sessions.values().iterator().next();
        // The device report reaches the bank asynchronously after the main screen opens; until
        // returns false if it never arrives, which fails the assert.
        assertTrue(AppRunner.until(() -> session.deviceData != null));

        AlertDialog offer = LoginHelper.showing(AlertDialog.class);
        assertNotNull("trusted device offer", offer);
        // The positive button adds this install id to the user's trusted devices at the bank.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.until(() -> session.user.trustedDevices.contains(session.installId)));
        // The toast is the last effect of the add, so waiting for it ensures the add has finished
        // before the logout below.
        assertTrue(AppRunner.until(() -> main.getString(R.string.main_trusted_device_added).equals(ShadowToast.getTextOfLatestToast())));

        // Trusted now: the next login offers a PIN instead.
        Activity again = LoginHelper.submit(LoginHelper.logout(main), "ivanov", "Qwerty123");
        LoginHelper.enterCode(bank.lastIssuedCode());
        assertTrue(AppRunner.followNext(again) instanceof MainActivity);
        // With the device trusted, the dialog after this login carries the PIN offer text in the
        // standard message view.
        TextView message = LoginHelper.showing(AlertDialog.class).findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.main_pin_alert_message), message.getText().toString());
    }

    /** The drawer's badge of unread bank messages and its sections: about the bank, banknotes, offers. */
    @Test
    public void drawerBadgeAboutBanknotesOffers() {
        // The demo login starts from the first screen that AppRunner.start opens.
        Activity main = LoginHelper.demo(AppRunner.start());
        StandInBank bank = StandInBank.of(AppRunner.app());
        // This session's client must have at least one unread message, or the badge below would
        // show nothing to compare against.
        long unread = bank.client(bank.sessions.values().iterator().next()).messages.stream().filter(m -> m.unread).count();
        assertTrue(unread > 0);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        String messages = main.getString(R.string.main_drawer_bank_messaging);
        // The badge must show the count as text: with 3 unread messages, the row's text_count
        // reads "3". contentEquals compares a String with the view's CharSequence.
        assertTrue(AppRunner.until(() -> String.valueOf(unread).contentEquals(
                ((TextView) drawerItem(drawer, messages).findViewById(R.id.text_count)).getText())));

        // fromDrawer clicks the row and returns the next started activity, leaving the main screen
        // in place for the next drawer call.
        Activity about = fromDrawer(main, R.string.main_drawer_about_bank);
        assertTrue(about instanceof AboutBankActivity);
        // The about page's HTML must include the bank's about text from the store; the banknotes
        // page is checked the same way.
        assertTrue(loadedHtml(about).contains(bank.store.bank.about));
        Activity banknotes = fromDrawer(main, R.string.main_drawer_banknotes);
        assertTrue(banknotes instanceof BanknotesActivity);
        assertTrue(loadedHtml(banknotes).contains(bank.store.bank.banknotes));

        Activity offers = fromDrawer(main, R.string.main_drawer_offers);
        ViewGroup cards = offers.findViewById(R.id.layout_items);
        // The cards are added after loading; the wait lasts until there are at least two.
        assertTrue(AppRunner.until(() -> cards.getChildCount() > 1));
        // The first card opens the first configured product's URL with ACTION_VIEW, so another app
        // shows the page.
        cards.getChildAt(0).performClick();
        Intent page = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(App.core().getConfig().getProducts().get(0).url, page.getDataString());

        // The demo login reports no device data.
        assertNull(bank.sessions.values().iterator().next().deviceData);
    }

    /** A foreign user's drawer has the loan petitions instead of all services, and no QR payment button. */
    @Test
    public void foreignUserDrawer() {
        // Checking the foreign-user box before submit switches the login to the foreign mode.
        Activity info = AppRunner.start();
        ((CompoundButton) info.findViewById(R.id.checkbox_foreign_user)).setChecked(true);
        LoginHelper.submit(info, "smith", "Foreign123");
        LoginHelper.enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        Activity main = AppRunner.followNext(info);
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        // A foreign user's drawer must hold both loan petitions and about the bank, and must lack
        // all services.
        assertNotNull(drawerItem(drawer, main.getString(R.string.loan_petitions_title)));
        assertNotNull(drawerItem(drawer, main.getString(R.string.main_drawer_about_bank)));
        assertNull(drawerItem(drawer, main.getString(R.string.main_drawer_all_services)));
        // Running the loop for 500 ms lets the FAB's visibility settle. assertNotEquals accepts
        // either GONE or INVISIBLE.
        AppRunner.run(500);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    /** Picking the second customer in the drawer's header makes it current at the bank and reloads the products. */
    @Test
    public void customerSwitch() {
        // The ivanov login gives the session customer 1001 first and customer 1002 as a second
        // choice.
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        StandInBank bank = StandInBank.of(AppRunner.app());
        StandInBank.Session session = bank.sessions.values().iterator().next();
        // The first card of each customer, at the top of the products list.
        String firstCard = bank.client(1001).cards.get(0).pan.replaceAll("(\\d{4})(?=\\d)", "$1 ");
        String secondCard = bank.client(1002).cards.get(0).pan.replaceAll("(\\d{4})(?=\\d)", "$1 ");
        // find returns the first RecyclerView under the pager, which is the products list on the
        // first tab.
        RecyclerView products = AppRunner.find(main.findViewById(R.id.pager), RecyclerView.class);
        assertTrue(AppRunner.until(() -> AppRunner.withText(products, firstCard) != null));

        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        // Scrolling to the top lays out the drawer header, which holds the selected-customer view.
        drawer.scrollToPosition(0);
        AppRunner.run(100);
        // Clicking the selected customer makes the drawer list the customers, so the second name
        // can be found.
        main.findViewById(R.id.text_selected_customer).performClick();
        View row = AppRunner.withText(drawer, bank.client(1002).customer.name);
        while (row.getTag() == null) row = (View) row.getParent();
        row.performClick();
        // The switch counts as done when the bank's session has 1002 as its current customer.
        assertTrue(AppRunner.until(() -> session.customerId == 1002));
        // The reload is seen when the first customer's card is gone and the second customer's card
        // is shown.
        assertTrue(AppRunner.until(() -> AppRunner.withText(products, firstCard) == null
                && AppRunner.withText(products, secondCard) != null));
    }

    /** The banner carousel under the cards; the first banner's key "open_deposit" opens the deposit types. */
    @Test
    public void bannerOpensItsScreen() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView products = AppRunner.find(main.findViewById(R.id.pager), RecyclerView.class);
        // position returns -1 until the products adapter holds an item of the banner type.
        assertTrue(AppRunner.until(() -> position(products, BANNERS) >= 0));
        // Scrolling to the carousel binds it, so find can reach the BannerListView inside the
        // list.
        products.scrollToPosition(position(products, BANNERS));
        AppRunner.run(300);
        BannerListView banners = AppRunner.find(products, BannerListView.class);
        assertNotNull(banners);
        assertTrue(banners.getAdapter().getItemCount() > 1);
        AppRunner.run(200);
        // The first banner's key is "open_deposit", which starts the deposit settings screen.
        banners.getChildAt(0).performClick();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(DepositSettingsActivity.class.getName(), next.getComponent().getClassName());

        // "news" selects the news tab; a banner with the bank's referral link opens it with the customer's id.
        banner(banners, 6).performClick();
        // The "news" banner selects page 4, the fifth tab, which is the news tab in the order the
        // first test checks.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        banner(banners, 7).performClick();
        Intent link = shadowOf(AppRunner.app()).getNextStartedActivity();
        // The link's ref parameter holds the current customer's id, 1001.
        assertEquals("https://www.fenrivex.example/samsung-pay?ref=1001", link.getDataString());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound, so the
     * helper scrolls to the position and runs the loop before it looks the holder up.
     */
    private static View banner(RecyclerView banners, int position) {
        banners.scrollToPosition(position);
        AppRunner.run(100);
        return banners.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first adapter position whose view type matches, or -1 if none does; the adapter
     * must already be set.
     */
    private static int position(RecyclerView list, int viewType) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) return i;
        }
        return -1;
    }

    /**
     * Clicks the drawer row titled with the string resource and returns the activity that the
     * click starts.
     */
    private static Activity fromDrawer(Activity main, int title) {
        drawerItem(main.findViewById(R.id.drawer_list), main.getString(title)).performClick();
        return AppRunner.followNext(main);
    }

    /** The drawer's row with the title, scrolled into view; null if there is none. */
    static View drawerItem(RecyclerView drawer, String title) {
        // Scrolls to each position in turn and checks only the children attached at that moment,
        // because a row far down is not laid out until scrolled near.
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            AppRunner.run(20);
            for (int c = 0; c < drawer.getChildCount(); c++) {
                TextView text = drawer.getChildAt(c).findViewById(R.id.text_title);
                // Returns the matched child so callers can click it or read its views.
                if (text != null && title.contentEquals(text.getText())) return drawer.getChildAt(c);
            }
        }
        return null;
    }

    /** The page the screen shows. */
    private static String loadedHtml(Activity screen) {
        WebView web = screen.findViewById(R.id.web_view);
        // The shadow records only content loaded with loadDataWithBaseURL, so a page loaded by URL
        // would never pass this wait.
        assertTrue(AppRunner.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
