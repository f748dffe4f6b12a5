package ru.fenrivex.physical.ui.main.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.isfront.api.model.Template;
import ru.isfront.bank.StandInBank;

/** Payments tab: own-account transfer signed with the code, saved as a template, back to main. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private static final String CURRENT = "40817810500001234567";
    private static final String CARD_ACCOUNT = "40817810900001230001";

    /** D1, D3, E1, E3. */
    @Test
    public void ownTransferIsSignedSavedAsTemplateAndReturnsToMain() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 8));

        clickRow(list, "Между своими счетами");
        pick("Между своими счетами и картами");
        DocumentActivity doc = document(main);
        choose(doc, "payer.account", CURRENT);
        choose(doc, "payee.account", CARD_ACCOUNT);
        model(doc).getViewByFieldName("amount").setValue("1500");
        double payer = balance(CURRENT);
        double payee = balance(CARD_ACCOUNT);
        createAndSign(doc);
        assertEquals(payer - 1500, balance(CURRENT), 0.001);
        assertEquals(payee + 1500, balance(CARD_ACCOUNT), 0.001);

        doc.findViewById(R.id.btn_payment_save_template).performClick();
        AlertDialog name = LoginHelper.showing(AlertDialog.class);
        AppRunner.find(name.getWindow().getDecorView(), EditText.class).setText("На карту");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.until(() -> "Шаблон сохранён".equals(ShadowToast.getTextOfLatestToast())));
        boolean saved = false;
        for (Template t : StandInBank.of(AppRunner.app()).client(1001).templates) {
            saved |= "На карту".equals(t.name) && t.payment.amount == 1500;
        }
        assertTrue(saved);

        doc.findViewById(R.id.btn_payment_complete).performClick();
        AppRunner.awaitStart();
        assertEquals(MainActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
