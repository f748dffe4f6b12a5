/*
 * Robolectric test that goes from the payments tab's pawnshop row to its category screen, then to
 * the ticket list, opens the payment for one ticket and signs it. next and document from
 * PaymentScreens take each started screen in order. The ticket list is awaited through its
 * adapter's item count of two, not its laid-out rows. The amount is the form's default, read from
 * the model, and the payer's balance must fall by exactly that amount.
 */
package ru.fenrivex.physical.ui.main.payments.lombard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;

/** The pawnshop in the catalogue lists the pawn tickets; one is repaid with its amount. */
@RunWith(RobolectricTestRunner.class)
public class LombardTest {

    private static final String CURRENT = "40817810500001234567";

    @Test
    public void pawnTicketIsRepaid() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        clickRow(tab(main, PaymentListFragment.class).getView().findViewById(R.id.list), "Ломбард");
        Activity category = next(main);
        clickRow(category.findViewById(R.id.list), "Ломбард «Фенривекс»");
        Activity tickets = next(category);
        RecyclerView list = tickets.findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        clickRow(list, "АА 012345");
        DocumentActivity doc = document(tickets);
        // The clicked ticket number is expected in the form's NUMBER field.
        assertEquals("АА 012345", model(doc).getViewByFieldName("NUMBER").getValue());
        choose(doc, "payer.account", CURRENT);
        double amount = model(doc).getAmountNumeric();
        assertTrue("the amount of the option chosen by default", amount > 0);
        double before = balance(CURRENT);
        createAndSign(doc);
        assertEquals(before - amount, balance(CURRENT), 0.001);
    }
}
