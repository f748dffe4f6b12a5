/*
 * Robolectric tests that open a deposit and a metal account from the products list's banners and
 * sign the resulting petitions. openRoubleDeposit goes through the settings screen, choosing RUB
 * and a kind by name, and returns the document form that screen starts. signWithFirstPayment fills
 * the amount and payer, reads the agreement and signs with DepositPagerActivityTest.sign, then
 * finds the new deposit at the end of the client's list. readAgreement has to run before signing,
 * because the agreements switch only turns "true" once the agreement screen's result is handed
 * back. tapBanner locates a banner by reading its adapter's private items through reflection.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TSwitch;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment;
import ru.fenrivex.physical.ui.main.products.accounts.AccountPagerActivityTest;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivityTest;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Deposit;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.Store;

/** Opening a deposit (banner "open_deposit") and a metal account (banner "open_oms"). */
@RunWith(RobolectricTestRunner.class)
public class DepositOpeningTest {

    /**
     * Bank object of the running app, used to read balances and the client's deposits and metal
     * contracts around each signing.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * Currency and kind chosen, the form shows the kind's interest method, the agreement is
     * read and the signed petition opens the deposit with the first payment; its own result leads
     * to the petitions list.
     */
    @Test
    public void signedPetitionOpensTheDepositWithItsFirstPayment() {
        DocumentActivity form = openRoubleDeposit("Доходный");
        TemplateModel model = model(form);
        // The interest method is filled in from the chosen kind, before anything is typed.
        assertEquals("Ежемесячно", model.getViewByFieldName("method_percent").getValue());
        // The term is typed in days; the opened deposit reports it back as "367 дней".
        model.getViewByFieldName("terms").setValue("367");
        Deposit opened = signWithFirstPayment(form, model, 50000);
        assertEquals("367 дней", opened.duration);
        // The result fragment in the container shows that the form reached its last step after
        // signing.
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenDepositSignedDocumentFragment);
        // The complete button is found through the form, which holds the result fragment's view.
        form.findViewById(R.id.btn_payment_complete).performClick();
        Activity list = AppRunner.follow(form);
        // The activity's description is the failure message, so a wrong screen is named in the
        // report.
        assertTrue(String.valueOf(list), list instanceof DepositPetitionListActivity);
    }

    /** Opening a deposit with a kind of no minimum amount: the amount and payer typed still open the deposit. */
    @Test
    public void kindWithoutMinimumTakesTheTypedAmount() {
        DocumentActivity form = openRoubleDeposit("До востребования");
        // The amount 1000 is signed directly, with nothing raised to a minimum.
        signWithFirstPayment(form, model(form), 1000);
    }

    /**
     * Types the amount, pays from ivanov's rouble account, reads the agreement and signs; the
     * amount leaves the payer for the new deposit, which is returned.
     */
    private Deposit signWithFirstPayment(DocumentActivity form, TemplateModel model, int amount) {
        // setValue takes the amount as text, for example "50000" for 50000.
        model.getViewByFieldName("amount").setValue(String.valueOf(amount));
        Account payer = bank.account("40817810500001234567");
        // The payer is picked by its fixed number through the shared select helper.
        DepositPagerActivityTest.select((AssetPicker) model.getViewByFieldName("payer"), payer.number);
        readAgreement(form, model);
        double before = payer.balance;
        Store.Client client = bank.ownerOf(payer.number);
        // The count is taken before signing so the new deposit can be found by index afterwards.
        int deposits = client.deposits.size();

        DepositPagerActivityTest.sign(form);
        assertEquals(before - amount, payer.balance, 0.001);
        assertEquals(deposits + 1, client.deposits.size());
        // The new deposit is expected at the end of the list: with 2 deposits before signing, it
        // is get(2).
        Deposit opened = client.deposits.get(deposits);
        // The deposit's account must hold exactly the first payment, for example 50000.
        assertEquals(amount, bank.account(opened.account).balance, 0.001);
        return opened;
    }

    /**
     * The metal account banner opens the form in the metal's currency; signed, the bank
     * opens the metal account and buys the metal from the payer's account at its selling rate.
     */
    @Test
    public void metalAccountBannerOpensAMetalAccount() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // This banner leads straight to the document form, with no settings screen in between.
        tapBanner(main, "open_oms");
        AppRunner.awaitStart();
        DocumentActivity form = (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        TemplateModel model = model(form);
        // The currency field arrives preset with the code "A98", which is also what the new
        // account must carry.
        assertEquals("A98", model.getViewByFieldName("currency").getValue());
        // The amount is in units of the account's currency, here 2.
        model.getViewByFieldName("amount").setValue("2");
        Account payer = bank.account("40817810500001234567");
        DepositPagerActivityTest.select((AssetPicker) model.getViewByFieldName("payer"), payer.number);
        readAgreement(form, model);
        double before = payer.balance;
        Store.Client client = bank.ownerOf(payer.number);
        // As with deposits, the contract count is taken first so the new contract is the one at
        // the old size's index.
        int contracts = client.metalContracts.size();

        DepositPagerActivityTest.sign(form);
        assertEquals(contracts + 1, client.metalContracts.size());
        Account metal = bank.account(client.metalContracts.get(contracts).account);
        assertEquals("A98", metal.currency);
        assertEquals(2, metal.balance, 0.001);
        // The payer loses exactly what the bank's cost gives for 2 units from RUB, so the expected
        // figure comes from the same calculation.
        assertEquals(before - bank.cost(2, "RUB", "A98"), payer.balance, 0.001);
        form.findViewById(R.id.btn_payment_complete).performClick();
        // follow brings the test back to the main screen the form returns to.
        AppRunner.follow(form);

        // Back on the main screen, pulling the products list down shows the new account.
        SwipeRefreshLayout refresh = DepositPagerActivityTest.find(main.getSupportFragmentManager(),
                BaseProductsFragment.class).getView().findViewById(R.id.refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull-down would.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails rather than
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
        RecyclerView products = refresh.findViewById(R.id.list);
        // The metal account's name must appear among the products list's rows after the refresh.
        assertTrue(AppRunner.until(() -> AccountPagerActivityTest.shows(products, metal.name)));
    }

    /** Logs in and opens the form of a rouble deposit of the kind from the "open_deposit" banner. */
    private static DocumentActivity openRoubleDeposit(String kind) {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        tapBanner(main, "open_deposit");
        // The banner starts the deposit settings screen, which is opened here.
        Activity settings = AppRunner.followNext(main);
        PmSpinner<DepositCurrencyModelView> currency = settings.findViewById(R.id.spinner_deposit_currency);
        // Currencies load asynchronously, so the spinner is waited on until it has items.
        assertTrue(AppRunner.until(() -> currency.getItems() != null && !currency.getItems().isEmpty()));
        for (DepositCurrencyModelView c : currency.getItems()) {
            // The currency is picked by its model value "RUB" rather than by position.
            if ("RUB".equals(c.getModel())) currency.setCurrentValue(c);
        }
        PmSpinner<ru.isfront.api.model.DepositSettings> type = settings.findViewById(R.id.spinner_deposit_type);
        // Exactly two kinds are expected for roubles; any other count waits out and fails.
        assertTrue(AppRunner.until(() -> type.getItems() != null && type.getItems().size() == 2));
        for (ru.isfront.api.model.DepositSettings s : type.getItems()) {
            // The kind is picked by name; a name that matches no item leaves the spinner's current
            // value as it was.
            if (kind.equals(s.name)) type.setCurrentValue(s);
        }
        settings.findViewById(R.id.btn_proceed).performClick();
        AppRunner.awaitStart();
        // Proceeding starts the document form, read from the application's list of started
        // activities.
        return (DocumentActivity) AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /** Taps the agreement's title, closes the agreement page and hands its answer back. */
    private static void readAgreement(DocumentActivity form, TemplateModel model) {
        ((TSwitch) model.getViewByFieldName("agreements")).textTitle.performClick();
        // The agreement is started for a result, so its intent is taken from the form's shadow.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The same start is also popped from the application's list, so later reads of that list
        // see only later starts.
        shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity agreement = AppRunner.open(started.intent);
        agreement.findViewById(R.id.close).performClick();
        AppRunner.run(100);
        // The agreement's result code and data are handed to the form by hand, which is what sets
        // the switch.
        shadowOf(form).receiveResult(started.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        // The switch holds the text "true" once the agreement has been read.
        assertEquals("true", model.getViewByFieldName("agreements").getValue());
    }

    /**
     * Waits for the template view under layout_content before the model is fetched, since fields
     * do not exist until then.
     */
    private static TemplateModel model(DocumentActivity form) {
        assertTrue(AppRunner.until(() -> form.findViewById(R.id.layout_content) != null
                && AppRunner.find(form.findViewById(R.id.layout_content), TemplateView.class) != null));
        return Screens.templateModel(form);
    }

    /** Scrolls the main screen's banners to the one with the url and taps it. */
    public static void tapBanner(MainActivity main, String url) {
        // The banners live inside a row of the products list, which is searched first.
        RecyclerView products = DepositPagerActivityTest.find(main.getSupportFragmentManager(),
                BaseProductsFragment.class).getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0));
        BannerListView banners = null;
        // A banner row is bound only once it is scrolled into view, so positions are scrolled one
        // by one until a BannerListView appears.
        for (int i = 0; i < products.getAdapter().getItemCount() && banners == null; i++) {
            products.scrollToPosition(i);
            AppRunner.run(20);
            banners = AppRunner.find(products, BannerListView.class);
        }
        assertNotNull("no banners", banners);
        // Effectively final copy, so the lambda below can use it.
        BannerListView shown = banners;
        assertTrue(AppRunner.until(() -> shown.getAdapter().getItemCount() > 0));
        int position = -1;
        try {
            // The adapter's private items field and each item's url field are read through
            // reflection to find the position by url.
            Field itemsField = banners.getAdapter().getClass().getDeclaredField("items");
            itemsField.setAccessible(true);
            List<?> items = (List<?>) itemsField.get(banners.getAdapter());
            Field urlField = BannerListView.Item.class.getDeclaredField("url");
            urlField.setAccessible(true);
            for (int i = 0; i < items.size(); i++) {
                // Every item is checked, so with duplicate urls the last match's position is used.
                if (url.equals(urlField.get(items.get(i)))) position = i;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue("no banner " + url, position >= 0);
        // findViewHolderForAdapterPosition only returns a laid-out item, so the banner is scrolled
        // to and the app run first.
        banners.scrollToPosition(position);
        AppRunner.run(300);
        RecyclerView.ViewHolder holder = banners.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        AppRunner.run(300);
    }
}
