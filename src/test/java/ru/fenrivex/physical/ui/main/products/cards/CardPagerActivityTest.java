/*
 * Logs in and opens cards from the products list through ProductRows, then drives each card's
 * pager page. The tests check the statement tab's contents, saving a line as a template, and
 * refusal of a period whose end comes before its start. They also cover the properties and actions
 * that open a transfer, save a PDF or show block instructions, renaming, and removal of a card
 * from another bank. Each result is checked in up to three places: the screen, the session's card
 * cache and StandInBank.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.ProductRows;
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.isfront.api.model.Card;
import ru.isfront.bank.StandInBank;

/** A card opened from the products list, its tabs and its actions. */
@RunWith(RobolectricTestRunner.class)
public class CardPagerActivityTest {

    /**
     * Reads client 1001's templates and cards directly, so changes made through the UI can be
     * verified at the bank.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    /**
     * The statement tab shows the card's lines from the bank, one header per day; a line is
     * saved as a template under the name typed.
     */
    @Test
    public void statementTabShowsTheCardsTransactionsByDayAndSavesOneAsTemplate() {
        // Thirteen rows are the period selector, six day headers and six lines: 1 + 6 + 6.
        RecyclerView list = statement(openCard(0));
        // The period selector, then six days with one seeded line each.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13));

        // The template count is taken before saving, so the new template's index equals this old
        // size.
        int templates = bank.client(1001).templates.size();
        // Position 2 is the first transaction line, after the selector at 0 and the first day
        // header at 1.
        list.scrollToPosition(2);
        AppRunner.run(100);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_save_template).performClick();
        PmEditTextDialog dialog = LoginHelper.showing(PmEditTextDialog.class);
        AppRunner.find(dialog.getWindow().getDecorView(), EditText.class).setText("Магазин у дома");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.until(() -> "Шаблон сохранён".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(templates + 1, bank.client(1001).templates.size());
        // The new template is expected at the end of the list, at index templates.
        assertEquals("Магазин у дома", bank.client(1001).templates.get(templates).name);
    }

    /** A period that ends before it starts is refused with the bank's message and the dates stay. */
    @Test
    public void periodEndingBeforeItStartsIsRefusedAndTheDatesStay() {
        RecyclerView list = statement(openCard(0));
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13));
        // The period selector sits at position 0 and holds the end-date button.
        TextView end = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_date_end);
        String endBefore = end.getText().toString();

        end.performClick();
        DatePickerDialog picker = LoginHelper.showing(DatePickerDialog.class);
        // Sets the end two years before today, which the test expects to fall before the period's
        // start.
        Calendar early = Calendar.getInstance();
        early.add(Calendar.YEAR, -2);
        picker.updateDate(early.get(Calendar.YEAR), early.get(Calendar.MONTH), early.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRunner.until(() -> "Неверный период".equals(ShadowToast.getTextOfLatestToast())));
        AppRunner.run(200);
        TextView endAfter = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_date_end);
        // The end date shows its old text and the list still has 13 rows, so the refused period
        // changed neither the dates nor the statement.
        assertEquals(endBefore, endAfter.getText().toString());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /**
     * The properties tab shows the card's holder and term; "Пополнить" opens a
     * transfer to the card; "Сохранить реквизиты" saves the bank's PDF and opens it;
     * "Заблокировать" opens the block instructions.
     */
    @Test
    public void cardPageShowsPropertiesAndItsActionsOpenTheirScreens() {
        // Opens the first card in the list.
        Activity pager = openCardPager(0);
        View page = ProductRows.page(pager);
        assertNotNull(AppRunner.withText(page, "IVAN IVANOV"));
        assertNotNull(AppRunner.withText(page.findViewById(R.id.layout_header), "Visa Classic"));

        ProductRows.action(page, "Пополнить");
        DocumentActivity form = (DocumentActivity) AppRunner.followNext(pager);
        AssetPicker payee = (AssetPicker) Screens.templateModel(form).getViewByFieldName("payee.account");
        assertTrue(AppRunner.until(() -> payee.getSelectedAsset() != null));
        // The transfer's payee must be preselected as this card, id "1001-1".
        assertEquals("1001-1", payee.getSelectedAsset().id());

        ProductRows.action(page, "Сохранить реквизиты");
        AppRunner.awaitStart();
        Intent open = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // The PDF is named after the card id in the app's Downloads files directory; a non-zero
        // length shows it was written, not only opened.
        File pdf = new File(pager.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "card_requisites_1001-1.pdf");
        assertTrue(pdf.length() > 0);

        ProductRows.action(page, "Заблокировать");
        assertTrue(AppRunner.followNext(pager) instanceof CardBlockInfoActivity);
    }

    /** A new name typed in the rename dialog shows in the header, the bank and the products list. */
    @Test
    public void renameShowsTheNewNameInTheHeaderAndTheList() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        View page = ProductRows.page(ProductRows.open(main, ProductRows.CARD, 0));
        ProductRows.action(page, "Переименовать");
        // Gives the rename dialog time to appear before showing looks for it.
        AppRunner.run(300);

        PmEditTextDialog dialog = LoginHelper.showing(PmEditTextDialog.class);
        AppRunner.find(dialog.getWindow().getDecorView(), EditText.class).setText("Зарплатная");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView name = page.findViewById(R.id.text_name);
        assertTrue(AppRunner.until(() -> "Зарплатная".contentEquals(name.getText())));
        // The renamed card is expected to stay first in the session's card list.
        Card stored = App.core().getSession().cards().get().get(0);
        assertEquals("Зарплатная", stored.customName);
        assertEquals("Зарплатная", bank.card("1001-1").customName);
        RecyclerView list = ProductRows.list(main);
        // The main screen's list must show the new name in the first card row, not only the card's
        // own page.
        assertTrue(AppRunner.until(() -> AppRunner.withText(ProductRows.row(list, ProductRows.CARD, 0), "Зарплатная") != null));
    }

    /** An other-bank card is removed after confirmation and leaves the bank and the products list. */
    @Test
    public void otherBankCardIsRemoved() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // Index 2 is the third card row, the card from another bank.
        Activity pager = ProductRows.open(main, ProductRows.CARD, 2);
        View page = ProductRows.page(pager);
        assertNotNull(AppRunner.withText(page.findViewById(R.id.layout_header), "Карта другого банка"));
        ProductRows.action(page, "Удалить карту");
        AlertDialog confirm = LoginHelper.showing(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRunner.until(() -> "Карта удалена".equals(ShadowToast.getTextOfLatestToast())));
        // The bank returns null for the removed card's id.
        assertNull(bank.card("1001-3"));
        // The card's page closes itself after the removal.
        assertTrue(AppRunner.until(pager::isFinishing));
        RecyclerView list = ProductRows.list(main);
        // Three card rows drop to two, and the session's card list matches.
        assertTrue(AppRunner.until(() -> ProductRows.count(list, ProductRows.CARD) == 2));
        assertEquals(2, App.core().getSession().cards().get().size());
    }

    /**
     * Each call logs in again, so every test starts from a fresh main screen.
     */
    private static Activity openCardPager(int index) {
        return ProductRows.open(LoginHelper.login("ivanov", "Qwerty123"), ProductRows.CARD, index);
    }

    private static View openCard(int index) {
        return ProductRows.page(openCardPager(index));
    }

    /** Selects the statement tab (the last) and returns its list. */
    private static RecyclerView statement(View page) {
        TabLayout tabs = page.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        ViewGroup tabViews = page.findViewById(R.id.layout_tabs);
        RecyclerView list = AppRunner.find(tabViews.getChildAt(tabViews.getChildCount() - 1), RecyclerView.class);
        assertNotNull(list);
        return list;
    }
}
