/*
 * Logs in and opens the first account of the session through the products fragment's own click
 * handler, then works on the AccountFragment page. One test selects the requisites tab by title
 * and checks the holder and the bank's BIC, then checks that the last tab's list fills with
 * statement rows. The other renames the account and waits for the new name in the header and in
 * the main screen's products list, then saves the requisites and checks the PDF intent. Tapping
 * and fragment lookup are borrowed from DepositPagerActivityTest.
 */
package ru.fenrivex.physical.ui.main.products.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.products.BaseProductsFragment;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivityTest;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.isfront.api.model.Account;
import ru.isfront.bank.StandInBank;

/** An account opened from the products list: requisites, statement, rename, saved requisites. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagerActivityTest {

    /** The requisites tab names the holder and the bank; the statement lists the account's payments. */
    @Test
    public void requisitesAndStatementTabs() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        View page = openFirstAccount(main);
        TabLayout tabs = page.findViewById(R.id.tabs);
        ViewGroup tabViews = page.findViewById(R.id.layout_tabs);
        // Tab text is a CharSequence, so contentEquals compares it with the title; if no tab
        // matches, nothing is selected and the wait below fails.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Реквизиты".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        assertTrue(AppRunner.until(() -> AppRunner.withText(tabViews, "Иванов Иван Иванович") != null));
        // The BIC is read from the bank's own store, so the page must show the same value the bank
        // holds.
        assertNotNull(AppRunner.withText(tabViews, StandInBank.of(AppRunner.app()).store.bank.bic));

        // The statement is taken to be the last tab, and its view the last child of layout_tabs.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        RecyclerView list = AppRunner.find(tabViews.getChildAt(tabViews.getChildCount() - 1), RecyclerView.class);
        assertNotNull(list);
        // The period selector, then at least a day header and two of the account's payments.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3));
    }

    /**
     * A new name shows in the header and, back on the main screen, in the products list;
     * "Сохранить реквизиты" saves the account's PDF and opens it.
     */
    @Test
    public void renameShowsInTheProductsListAndRequisitesAreSaved() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        View page = openFirstAccount(main);
        DepositPagerActivityTest.tap(page, "Переименовать");
        // showing returns the rename dialog that the tap opened.
        PmEditTextDialog dialog = LoginHelper.showing(PmEditTextDialog.class);
        AppRunner.find(dialog.getWindow().getDecorView(), EditText.class).setText("Повседневный");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = page.findViewById(R.id.text_name);
        assertTrue(AppRunner.until(() -> "Повседневный".contentEquals(name.getText())));

        // The products fragment lives in the main activity, so its list is expected to update
        // while the account page is still on top.
        RecyclerView products = DepositPagerActivityTest.find(main.getSupportFragmentManager(),
                BaseProductsFragment.class).getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> shows(products, "Повседневный")));

        DepositPagerActivityTest.tap(page, "Сохранить реквизиты");
        // The PDF is saved before the viewer starts, so the test waits for the start before
        // reading the intent.
        AppRunner.awaitStart();
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The saved file's name must begin with "account_requisites"; the rest of the name is not
        // checked.
        assertTrue(view.getData().getLastPathSegment().startsWith("account_requisites"));
    }

    /** Whether a row of the list, scrolled through, shows the text. */
    public static boolean shows(RecyclerView list, String text) {
        // Only laid-out rows have views to search, so each position is scrolled to and the app run
        // briefly before searching; an empty adapter returns false.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRunner.run(20);
            if (AppRunner.withText(list, text) != null) return true;
        }
        return false;
    }

    /** Taps the first account in the products list and returns its page. */
    private static View openFirstAccount(MainActivity main) {
        // The session's account list loads asynchronously, so the test waits for it before taking
        // its first entry.
        Session session = App.core().getSession();
        assertTrue(AppRunner.until(() -> session.accounts().get() != null));
        Account account = session.accounts().get().get(0);
        // Calls the fragment's click handler directly with the account instead of tapping a row.
        DepositPagerActivityTest.find(main.getSupportFragmentManager(), BaseProductsFragment.class)
                .onAccountItemClick(account);
        Activity pager = AppRunner.followNext(main);
        View page = DepositPagerActivityTest.find(((AccountPagerActivity) pager).getSupportFragmentManager(),
                AccountFragment.class).getView();
        // The page counts as ready only once its "Переименовать" action has appeared.
        assertTrue(AppRunner.until(() -> AppRunner.withText(page, "Переименовать") != null));
        return page;
    }
}
