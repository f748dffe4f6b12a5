/*
 * Robolectric tests of the client transfers reached through the payments tab's "Клиенту банка"
 * row, each form opened by open, which clicks the row, picks the named entry and returns the
 * started DocumentActivity. Every test chooses the payer and fills the fields through the form's
 * model. It then reads both balances, signs with createAndSign and checks that the amount left one
 * account and reached the other. The account-number form is run twice. With the store parameter
 * left as is, the sent payment is also inspected and a recreated screen must start over. With the
 * parameter set to "false", the legacy model must find the payee's name.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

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
import ru.isfront.bank.StandInBank;

/** Transfers to a client of the bank from the payments tab: by phone, card number and account. */
@RunWith(RobolectricTestRunner.class)
public class ClientTransfersTest {

    private static final String CARD_ACCOUNT = "40817810900001230001";
    private static final String CURRENT = "40817810500001234567";
    private static final String PETROV_CURRENT = "40817810600004567891";

    /** Transfers by phone (an unknown phone refused) and by card number, each signed as a JSON petition with the code. */
    @Test
    public void transfersByPhoneAndByCardNumberMoveMoney() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // The payee balance is read from the main account of card "4001-1" as StandInBank holds
        // it, not from the screen.
        String petrovCard = StandInBank.of(AppRunner.app()).card("4001-1").mainAccount.number;

        DocumentActivity phone = open(main, "Перевод по номеру телефона");
        choose(phone, "payerCard", "1001-1");
        model(phone).getViewByFieldName("amount").setValue("700");
        // A phone no client of the bank has is refused on its field.
        model(phone).getViewByFieldName("payeePhone").setValue("+79185550000");
        phone.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> errors(phone.getWindow().getDecorView()).contains("Клиент банка с таким номером телефона не найден")));
        // The refusal keeps the form on step 0, so the same form is corrected and sent again.
        assertEquals(0, phone.stepper.getCurrentStep());
        model(phone).getViewByFieldName("payeePhone").setValue("+79180000002");
        // Balances are read after the refusal and before signing, so the deltas count only the
        // accepted transfer.
        double payer = balance(CARD_ACCOUNT);
        double payee = balance(petrovCard);
        createAndSign(phone);
        assertEquals(payer - 700, balance(CARD_ACCOUNT), 0.001);
        assertEquals(payee + 700, balance(petrovCard), 0.001);

        DocumentActivity card = open(main, "Перевод по номеру карты");
        choose(card, "payerCard", CURRENT);
        model(card).getViewByFieldName("payeeCardPan").setValue("2200790033337777");
        model(card).getViewByFieldName("amount").setValue("300");
        payer = balance(CURRENT);
        createAndSign(card);
        assertEquals(payer - 300, balance(CURRENT), 0.001);
        // The assertion expects the card transfer to credit the same account as the phone
        // transfer. It is compared with the reading taken before the phone transfer: 700 + 300 =
        // 1000 more.
        assertEquals(payee + 1000, balance(petrovCard), 0.001);
    }

    /**
     * The form offered with payments to corporate accounts on: by account number with VAT, the
     * payee INN and code sent with it. A screen recreated on the result starts the form again.
     */
    @Test
    public void transferByAccountMovesMoney() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        DocumentActivity doc = open(main, "Перевод по номеру счёта");
        choose(doc, "payer.account", CURRENT);
        model(doc).getViewByFieldName("payee.account").setValue(PETROV_CURRENT);
        model(doc).getViewByFieldName("payee.inn").setValue("771234567890");
        model(doc).getViewByFieldName("fkUid").setValue("18810177220000123456");
        model(doc).getViewByFieldName("purpose").setValue("Возврат долга");
        model(doc).getViewByFieldName("amount").setValue("1200");
        double payer = balance(CURRENT);
        double payee = balance(PETROV_CURRENT);
        createAndSign(doc);
        assertEquals(payer - 1200, balance(CURRENT), 0.001);
        assertEquals(payee + 1200, balance(PETROV_CURRENT), 0.001);
        ru.isfront.api.model.Payment sent = null;
        // Keeps the payment of the last document the map iterates; the assertions take it to be
        // the one just signed.
        for (StandInBank.Doc d : StandInBank.of(AppRunner.app()).documents.values()) sent = d.payment;
        assertEquals("771234567890", sent.payee.inn);
        // The value typed into the fkUid field is expected in the payment's uip.
        assertEquals("18810177220000123456", sent.uip);

        // AppRunner.recreate returns the new activity instance, and the checks are made on it
        // rather than on doc.
        DocumentActivity again = (DocumentActivity) AppRunner.recreate(doc);
        assertEquals(0, again.stepper.getCurrentStep());
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InternalTransferFragment);
    }

    /** The legacy form (payments to corporate accounts off): the account finds the payee's requisites. */
    @Test
    public void legacyTransferByAccountFindsRequisitesAndMovesMoney() {
        // Changed in StandInBank's store before login and before the form opens; the next
        // assertion expects this to produce the legacy model.
        StandInBank.of(AppRunner.app()).store.params.put("ibank.payment.on.corporate.enabled", "false");
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        DocumentActivity doc = open(main, "Перевод по номеру счёта");
        // The model is passed as the message, so a failure shows which model was built instead.
        assertTrue(String.valueOf(model(doc)), model(doc) instanceof ru.fenrivex.physical.templates.models.InternalTransferModelLegacy);
        choose(doc, "payer.account", CURRENT);
        model(doc).getViewByFieldName("payee.account").setValue(PETROV_CURRENT);
        // payee.name is filled by the form from the account number, in the shape
        // Strings.hideSurname gives the full name, so the test waits for that exact value.
        assertTrue(AppRunner.until(() -> ru.fenrivex.physical.utils.Strings.hideSurname("Петров Пётр Петрович").equals(model(doc).getViewByFieldName("payee.name").getValue())));
        model(doc).getViewByFieldName("purpose").setValue("Возврат долга");
        model(doc).getViewByFieldName("amount").setValue("800");
        double payer = balance(CURRENT);
        double payee = balance(PETROV_CURRENT);
        createAndSign(doc);
        assertEquals(payer - 800, balance(CURRENT), 0.001);
        assertEquals(payee + 800, balance(PETROV_CURRENT), 0.001);
    }

    /** Payments tab, "Клиенту банка", the menu entry: the form it opens. */
    private static DocumentActivity open(MainActivity main, String entry) {
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        clickRow(list, "Клиенту банка");
        pick(entry);
        return document(main);
    }
}
