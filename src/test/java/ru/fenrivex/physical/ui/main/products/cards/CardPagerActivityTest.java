package ru.fenrivex.physical.ui.main.products.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import ru.fenrivex.physical.ui.widgets.PmEditTextDialog;
import ru.isfront.api.model.Card;

/** C4/C5/C8: a card opened from the products list, its statement tab and its rename action. */
@RunWith(RobolectricTestRunner.class)
public class CardPagerActivityTest {

    /** C5: the statement tab shows the card's lines from the bank, one header per day. */
    @Test
    public void statementTabShowsTheCardsTransactionsByDay() {
        View page = openFirstCard();
        TabLayout tabs = page.findViewById(R.id.tabs);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        ViewGroup tabViews = page.findViewById(R.id.layout_tabs);
        RecyclerView list = AppRunner.find(tabViews.getChildAt(tabViews.getChildCount() - 1), RecyclerView.class);
        assertNotNull(list);
        // The period selector, then six days with one seeded line each.
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13));
    }

    /** C8: a new name typed in the rename dialog shows in the header and the session's card. */
    @Test
    public void renameShowsTheNewNameInTheHeader() {
        View page = openFirstCard();
        View row = AppRunner.withText(page.findViewById(R.id.layout_tabs), "Переименовать");
        assertNotNull("no rename action", row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppRunner.run(300);

        PmEditTextDialog dialog = LoginHelper.showing(PmEditTextDialog.class);
        AppRunner.find(dialog.getWindow().getDecorView(), EditText.class).setText("Зарплатная");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView name = page.findViewById(R.id.text_name);
        assertTrue(AppRunner.until(() -> "Зарплатная".contentEquals(name.getText())));
        Card stored = App.core().getSession().cards().get().get(0);
        assertEquals("Зарплатная", stored.customName);
    }

    /** Logs in as ivanov, taps the first card in the products list and returns its page. */
    private static View openFirstCard() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Session session = App.core().getSession();
        assertTrue(AppRunner.until(() -> session.cards().get() != null));
        find(main.getSupportFragmentManager(), BaseProductsFragment.class)
                .onCardItemClick(session.cards().get().get(0));
        CardPagerActivity pager = (CardPagerActivity) AppRunner.followNext(main);
        return find(pager.getSupportFragmentManager(), CardFragment.class).getView();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
