/*
 * Tests the top-up of the customer's card from a card of another bank typed into the form, through
 * the issuer's redirect page. Both tests fill the form, create the document and tap pay on the
 * sign step, which starts the redirect screen instead of asking for a code. playThreeDSecurePage
 * stands in for that screen: it follows the link in the page the bank gave and hands the result
 * back to the document screen. On a card the issuer accepts, the code step, signing, the save-card
 * dialog and the result step follow in that order. On a declined card the flow stays on the sign
 * step with no money moved.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.PaymentListFragment;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.payments.docs.sign.redirect.RedirectRequestActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.common.cardsave.SaveForeignCardDialog;
import ru.isfront.api.model.Card;
import ru.isfront.bank.StandInBank;

/** A card of another bank typed by hand tops up the customer's card through the 3-D Secure page; the card is saved after. */
@RunWith(RobolectricTestRunner.class)
public class P2pTransferTest {

    /**
     * The payer's card number; after signing, the bank's saved cards of client 1001 are searched
     * for this exact number.
     */
    private static final String OTHER_BANK_CARD = "4111111111111111";

    @Test
    public void foreignCardTopUpPassesThreeDSecureAndSavesTheCard() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        clickRow(list, "Между своими счетами");
        pick("С карты другого банка");
        DocumentActivity doc = document(main);
        typeCard(doc, OTHER_BANK_CARD);
        // The payee is a card, so choose matches this value against the asset id rather than an
        // account number.
        choose(doc, "payee.account", "1001-1");
        model(doc).getViewByFieldName("amount").setValue("2500");
        // balance works on accounts, so the card's main account number is looked up and its
        // balance is checked instead.
        String cardAccount = StandInBank.of(AppRunner.app()).card("1001-1").mainAccount.number;
        double before = balance(cardAccount);

        // Kept before create, so the wait below can tell the code sent after the redirect from any
        // code sent earlier.
        String earlier = StandInBank.of(AppRunner.app()).lastIssuedCode();
        create(doc);
        // The extra pause lets the sign step appear; here pay starts the redirect screen instead
        // of checking a code.
        AppRunner.run(500);
        doc.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.btn_pay).performClick();
        playThreeDSecurePage(doc);

        // Signed by hand rather than through sign, which waits for the result step right after the
        // tap; here the save-card dialog comes first.
        View sign = doc.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        PmEditField code = sign.findViewById(R.id.field_code);
        StandInBank bank = StandInBank.of(AppRunner.app());
        assertTrue(AppRunner.until(() -> code.getVisibility() == View.VISIBLE && !bank.lastIssuedCode().equals(earlier)));
        code.setCurrentValue(bank.lastIssuedCode());
        sign.findViewById(R.id.btn_pay).performClick();

        // Signed: the money has come, and the card typed by hand is offered for saving before the result.
        assertTrue(AppRunner.until(() -> LoginHelper.showing(SaveForeignCardDialog.class) != null));
        assertEquals(before + 2500, balance(cardAccount), 0.001);
        LoginHelper.showing(SaveForeignCardDialog.class).findViewById(R.id.btn_save).performClick();
        // The card appears in the bank only after the save button is tapped, so the lookup is
        // polled.
        assertTrue(AppRunner.until(() -> bank.card(bank.client(1001), OTHER_BANK_CARD) != null));
        // The result step comes only after the dialog has been answered.
        assertTrue(AppRunner.until(() -> doc.stepper.getCurrentStep() == 2));
        Card saved = bank.card(bank.client(1001), OTHER_BANK_CARD);
        assertTrue(saved.foreignCard);
    }

    /** The top-up's refusal: the issuer of a card number that fails the checksum declines it; nothing is signed or moved. */
    @Test
    public void cardTheIssuerDeclinesIsRefused() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        clickRow(tab(main, PaymentListFragment.class).getView().findViewById(R.id.list), "Между своими счетами");
        pick("С карты другого банка");
        DocumentActivity doc = document(main);
        // Only the last digit differs from the accepted card, so the refusal comes from the number
        // alone, not from the other fields.
        typeCard(doc, "4111111111111112");
        choose(doc, "payee.account", "1001-1");
        model(doc).getViewByFieldName("amount").setValue("2500");
        String cardAccount = StandInBank.of(AppRunner.app()).card("1001-1").mainAccount.number;
        double before = balance(cardAccount);
        create(doc);
        AppRunner.run(500);
        doc.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.btn_pay).performClick();
        playThreeDSecurePage(doc);

        androidx.appcompat.app.AlertDialog declined = LoginHelper.showing(androidx.appcompat.app.AlertDialog.class);
        assertNotNull(declined);
        assertNotNull(AppRunner.withText(declined.getWindow().getDecorView(), doc.getString(R.string.ecommerce_dialog_declined_message)));
        // The document stays on the sign step (step 1) and never reaches the result.
        assertEquals(1, doc.stepper.getCurrentStep());
        assertEquals(before, balance(cardAccount), 0.001);
    }

    /** Types another bank's card in by hand as the payer, as on its face. */
    private static void typeCard(DocumentActivity doc, String pan) {
        // Fields are set by name through the template model as strings, as typed on the form.
        model(doc).getViewByFieldName("payerCardNumber").setValue(pan);
        model(doc).getViewByFieldName("payerCardExpiry").setValue("1230");
        model(doc).getViewByFieldName("payerCardHolder").setValue("IVAN IVANOV");
        model(doc).getViewByFieldName("payerCardCvv").setValue("123");
    }

    /**
     * The card issuer's page, which Robolectric's WebView can't load: the test reads the page the
     * bank gave, follows its link as the browser would, and hands the page's result back.
     */
    private static void playThreeDSecurePage(DocumentActivity doc) {
        AppRunner.awaitStart();
        // The next started intent must be the redirect screen; any other screen fails the test
        // here.
        Intent started = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(RedirectRequestActivity.class.getName(), started.getComponent().getClassName());
        Activity page = AppRunner.open(started);
        String url = started.getStringExtra("redirect_url");
        // The extra is a data URL; the page's HTML follows the "base64," marker, whose seven
        // characters the +7 skips, and is decoded as UTF-8.
        String html = new String(Base64.decode(url.substring(url.indexOf("base64,") + 7), Base64.DEFAULT), StandardCharsets.UTF_8);
        // Only the first href in the page is followed.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        WebView web = page.findViewById(R.id.web_view);
        // Calling the page's WebViewClient with the link stands in for the browser navigating
        // there, which makes the page pick its result and finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertTrue(page.isFinishing());
        ShadowActivity shadowPage = shadowOf(page);
        // The page's result code and intent are delivered to the document screen against the
        // started intent, as onActivityResult would receive them.
        shadowOf(doc).receiveResult(started, shadowPage.getResultCode(), shadowPage.getResultIntent());
        AppRunner.run(500);
    }
}
