package ru.fenrivex.physical.ui.main.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.fenrivex.physical.ui.login.fp.FingerprintLoginTest.infoScreen;
import static ru.fenrivex.physical.ui.login.fp.FingerprintLoginTest.touchSensor;
import static ru.fenrivex.physical.ui.login.pin.PinLoginTest.clickItem;
import static ru.fenrivex.physical.ui.login.pin.PinLoginTest.openSettings;
import static ru.fenrivex.physical.ui.main.payments.PaymentScreens.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.login.fp.FingerprintLoginTest;
import ru.fenrivex.physical.ui.login.pin.PinLoginTest;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.isfront.bank.StandInBank;

/**
 * Signing with the finger: a session opened by the fingerprint signs payments with it. The test is the
 * phone's sensor and key store (FingerprintLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintSigningTest {

    private static final String CURRENT = "40817810500001234567";
    private static final String CARD_ACCOUNT = "40817810900001230001";

    @Before
    public void phone() {
        FingerprintLoginTest.fingerprintPhone();
    }

    @After
    public void removeKeyStore() {
        Security.removeProvider("AndroidKeyStore");
    }

    /** After a fingerprint login an own-account transfer is signed with the finger alone. */
    @Test
    public void ownTransferIsSignedWithFingerprint() {
        DocumentActivity doc = ownTransfer(fingerprintLogin(), "1500");
        double payer = balance(CURRENT);
        double payee = balance(CARD_ACCOUNT);
        create(doc);
        touchToSign(doc);
        assertTrue(AppRunner.until(() -> doc.stepper.getCurrentStep() == 2));
        assertEquals(payer - 1500, balance(CURRENT), 0.001);
        assertEquals(payee + 1500, balance(CARD_ACCOUNT), 0.001);
    }

    /** Above the bank's fingerprint limit the finger is not enough; the one-time code follows. */
    @Test
    public void overLimitFingerprintIsFollowedByCode() {
        DocumentActivity doc = ownTransfer(fingerprintLogin(), "20000");
        double payer = balance(CURRENT);
        create(doc);
        String earlier = StandInBank.of(AppRunner.app()).lastIssuedCode();
        touchToSign(doc);
        sign(doc, earlier);
        assertEquals(payer - 20000, balance(CURRENT), 0.001);
    }

    /**
     * Logs in, sets a PIN and the finger in the settings (which ends the session), then logs in
     * again with the finger the PIN form offers; returns the main screen.
     */
    private static MainActivity fingerprintLogin() {
        SettingsActivity settings = openSettings(LoginHelper.login("ivanov", "Qwerty123"));
        PinLoginTest.enrollPin(settings, "1357");
        clickItem(settings.findViewById(R.id.list), "Вход по отпечатку пальца");
        touchSensor(settings);
        Activity info = infoScreen();
        touchSensor(info);
        Activity main = AppRunner.followNext(info);
        assertTrue(main.toString(), main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Opens the own-account transfer from the payments tab, from the current account to the card account. */
    private static DocumentActivity ownTransfer(MainActivity main, String amount) {
        RecyclerView list = tab(main, PaymentListFragment.class).getView().findViewById(R.id.list);
        clickRow(list, "Между своими счетами");
        pick("Между своими счетами и картами");
        DocumentActivity doc = document(main);
        choose(doc, "payer.account", CURRENT);
        choose(doc, "payee.account", CARD_ACCOUNT);
        model(doc).getViewByFieldName("amount").setValue(amount);
        return doc;
    }

    /** On the sign step, which asks for no code, taps "sign" and puts the finger on the sensor. */
    private static void touchToSign(DocumentActivity doc) {
        View sign = doc.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(AppRunner.until(() -> sign.findViewById(R.id.field_code).getVisibility() == View.GONE));
        assertEquals("Код подтверждения не требуется", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.btn_pay).performClick();
        touchSensor(doc);
    }
}
