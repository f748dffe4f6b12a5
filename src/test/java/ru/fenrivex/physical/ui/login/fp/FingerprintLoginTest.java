/*
 * Robolectric tests that enrol fingerprint login, log in with it, turn it off, and lose its key.
 * Before each test, fingerprintPhone reports fingerprint hardware with one enrolled finger and
 * registers DeviceKeyStore under the name "AndroidKeyStore"; @After removes that provider by the
 * same name. A test chains the helpers: login submits the password and the bank's last issued
 * code, then next, infoScreen and touchSensor take the app's next started intent, open it and let
 * AppRunner run queued work. The app's keys live in the static DeviceKeyStore.KEYS map, so
 * clearing it makes every key look dropped by the system.
 */
package ru.fenrivex.physical.ui.login.fp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.fenrivex.physical.ui.login.pin.PinLoginTest.clickItem;
import static ru.fenrivex.physical.ui.login.pin.PinLoginTest.openSettings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.login.chooser.LoginMethodChooserActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.bank.StandInBank;

/**
 * Fingerprint login offered after login, enrolled, used from the login tab and
 * turned off. The test is the phone: a sensor with one enrolled finger and the Android key store.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * Issues the SMS codes that login enters, and records the mobile keys that enrolment registers
     * for the user.
     */
    private final StandInBank bank = StandInBank.of(AppRunner.app());

    @Before
    public void phone() {
        fingerprintPhone();
    }

    /** The phone: a sensor with one enrolled finger, and an empty key store (removed again in @After). */
    public static void fingerprintPhone() {
        // Makes the package manager report fingerprint hardware, so the app offers fingerprint
        // login at all.
        shadowOf(AppRunner.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // The shadow fingerprint manager must report both detected hardware and at least one
        // enrolled fingerprint before authentication can run.
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        // KEYS is static and outlives a test, so it is emptied here; otherwise a key generated in
        // one test would still be found in the next.
        DeviceKeyStore.KEYS.clear();
        // Security.addProvider does nothing when a provider with the same name is already
        // installed, which is why the @After method removes this one after each test.
        Security.addProvider(new DeviceKeyStore());
    }

    @After
    public void removeKeyStore() {
        // Removes the provider by name, so the next test's addProvider installs a fresh
        // DeviceKeyStore instead of being ignored.
        Security.removeProvider("AndroidKeyStore");
    }

    /** After a login on a trusted device the chooser enrols the finger, which then logs in from the login tab. */
    @Test
    public void chooserEnrolsFingerprintThatLogsIn() {
        // The first login goes through the password and the code; login hands back the same info
        // screen so followNext can reach the main screen it starts.
        Activity info = login(AppRunner.start());
        MainActivity main = (MainActivity) AppRunner.followNext(info);
        // The first offer on this device is to trust it.
        LoginHelper.showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the positive button finish before the test logs out.
        AppRunner.run(1000);

        // On the second login, the app starts the main screen and then the method chooser, in that
        // order, so the two next() calls below open them one after the other.
        login(logout(main));
        main = (MainActivity) next();
        Activity chooser = next();
        assertTrue(chooser instanceof LoginMethodChooserActivity);
        chooser.findViewById(R.id.btn_enroll_fp).performClick();
        // The chooser's enrol button starts the fingerprint screen; touchSensor hands its result
        // back to the chooser, which then generates and registers the key.
        touchSensor(chooser);
        assertEquals("Вход по отпечатку пальца включён", ShadowToast.getTextOfLatestToast());
        // The -1 default fails the check if the result carries no method extra at all.
        assertEquals(LoginMethodChooserActivity.METHOD_FP,
                shadowOf(chooser).getResultIntent().getIntExtra(LoginMethodChooserActivity.EXTRA_METHOD, -1));
        assertTrue(chooser.isFinishing());
        Store store = App.core().getStore();
        assertTrue(store.isFpAuthEnabled());
        // Enrolment registers exactly one mobile key for the user at the bank.
        assertEquals(1, bank.user("ivanov").mobileKeys.size());

        info = logout(main);
        // After logout, the info screen itself starts the fingerprint screen, so the info screen
        // is the caller that receives the scan result.
        touchSensor(info);
        Activity screen = AppRunner.followNext(info);
        // The failure message names the activity that actually opened.
        assertTrue(screen.toString(), screen instanceof MainActivity);
        assertEquals("ivanov", App.core().getSession().getLogin());
        assertTrue(App.core().getSession().isActive());

        // The settings turn it off after a confirmation.
        SettingsActivity settings = openSettings(screen);
        clickItem(settings.findViewById(R.id.list), "Вход по отпечатку пальца");
        // The positive button of the confirmation dialog turns fingerprint login off; the toast
        // and the store flag below show that it took effect.
        LoginHelper.showing(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(300);
        assertEquals("Вход по отпечатку пальца отключён", ShadowToast.getTextOfLatestToast());
        assertFalse(store.isFpAuthEnabled());
    }

    /** Enrolment from the settings: the new key ends the session; a key the system dropped since purges the fingerprint data. */
    @Test
    public void settingsEnrolThenDroppedKeyPurgesData() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        SettingsActivity settings = openSettings(main);
        clickItem(settings.findViewById(R.id.list), "Вход по отпечатку пальца");
        // When the settings screen is the caller, the same successful touch enrols the finger; the
        // assertions below show that this enrolment also ends the session.
        touchSensor(settings);
        assertTrue(settings.isFinishing());
        assertFalse(App.core().getSession().isActive());
        assertTrue(App.core().getStore().isFpAuthEnabled());

        // The system drops the key when the fingerprints change; the login tab offers the finger.
        DeviceKeyStore.KEYS.clear();
        // The ended session leads to the info screen, whose login tab then starts the fingerprint
        // screen that next() opens.
        infoScreen();
        Activity scan = next();
        // With KEYS empty, the fingerprint screen finds no key under its alias; it reports the
        // invalidated key in a toast, finishes with RESULT_FATAL_ERROR and turns fingerprint login
        // off.
        AppRunner.run(1000);
        assertTrue(scan.toString(), scan instanceof FingerprintActivity);
        assertEquals(AppRunner.app().getString(R.string.fingerprint_auth_key_invalidated), ShadowToast.getTextOfLatestToast());
        assertEquals(FingerprintActivity.RESULT_FATAL_ERROR, shadowOf(scan).getResultCode());
        assertFalse(App.core().getStore().isFpAuthEnabled());
    }

    /** Taps "Выход" in the side menu; returns the info screen it opens. */
    private static Activity logout(Activity main) {
        RecyclerView menu = main.findViewById(R.id.drawer_list);
        // clickItem searches only rows that are laid out, so the list scrolls to its end first to
        // bring the logout row into view.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        clickItem(menu, "Выход");
        return infoScreen();
    }

    /**
     * Opens the info screen the ended session leads to. Every screen still listening starts one,
     * and each clears the task: only the last remains, as on a phone (Robolectric destroys no
     * finished screen, so more of them listen here).
     */
    public static Activity infoScreen() {
        AppRunner.awaitStart();
        AppRunner.run(1000);
        Intent last = null;
        // Drains every started intent, checks that each one is an InfoActivity, and keeps only the
        // last one.
        for (Intent next; (next = shadowOf(AppRunner.app()).getNextStartedActivity()) != null; ) {
            assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
            last = next;
        }
        return AppRunner.open(last);
    }

    /** Opens the screen the app starts next. */
    private static Activity next() {
        AppRunner.awaitStart();
        // Opens the next intent in the application's started queue, whichever screen started it.
        return AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    /**
     * Returns the info screen it was given, so the caller can followNext on it to reach the screen
     * that the login starts.
     */
    private Activity login(Activity info) {
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        LoginHelper.enterCode(bank.lastIssuedCode());
        return info;
    }

    private static org.robolectric.shadows.ShadowFingerprintManager sensor() {
        // Shadow.extract gives Robolectric's ShadowFingerprintManager behind the app's fingerprint
        // service; the same object is used for setup and for authenticationSucceeds.
        return org.robolectric.shadow.api.Shadow.extract(AppRunner.app().getSystemService(Context.FINGERPRINT_SERVICE));
    }

    /**
     * Opens the fingerprint screen the caller started, puts the finger on the sensor, and hands the
     * screen's result back to the caller, as the system does.
     */
    public static Activity touchSensor(Activity caller) {
        AppRunner.awaitStart();
        Intent started = shadowOf(AppRunner.app()).getNextStartedActivity();
        // Fails with this message if the caller started no screen.
        assertNotNull("no fingerprint screen", started);
        Activity scan = AppRunner.open(started);
        assertTrue(scan instanceof FingerprintActivity);
        // Lets the fingerprint screen start listening before the finger touches;
        // authenticationSucceeds then delivers success to that pending authentication.
        AppRunner.run(500);
        sensor().authenticationSucceeds();
        // Waits until the fingerprint screen finishes itself after handling the success.
        assertTrue(AppRunner.until(scan::isFinishing));
        AppRunner.run(300);
        // receiveResult delivers the scan screen's result code and intent to the caller's
        // onActivityResult, matched by the intent that started the scan screen.
        shadowOf(caller).receiveResult(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppRunner.run(300);
        return scan;
    }

    /** The phone's key store: keys made for an alias are kept under it until the system drops them. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static, because the JCA builds a new Generator, Keys or AesCbc by class name on each
         * getInstance, so per-instance state would be lost; ConcurrentHashMap rejects a null
         * alias.
         */
        static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

        DeviceKeyStore() {
            // The provider name must be "AndroidKeyStore" so that lookups the app makes by that
            // name reach this provider.
            super("AndroidKeyStore", "1.0", "the phone's key store");
            // Registers three services by class name: the key store type, the AES key generator
            // and the AES/CBC/PKCS7Padding cipher; each class must be public with a public
            // no-argument constructor.
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
            put("Cipher.AES/CBC/PKCS7Padding", AesCbc.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) {
            }

            @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // The alias comes only from a KeyGenParameterSpec; any other spec fails the cast
                // with ClassCastException.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override protected void engineInit(int keysize, SecureRandom random) {
            }

            /**
             * Needs the spec-based init first: the other init methods leave alias null, and
             * ConcurrentHashMap.put then throws NullPointerException.
             */
            @Override protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                // Stored under the alias, replacing any earlier key with that alias, so
                // re-enrolling keeps one key per alias.
                KEYS.put(alias, key);
                return key;
            }
        }

        /**
         * Key store view over KEYS that holds secret keys only; it never returns a certificate,
         * and load and store do nothing, so loading with null streams succeeds.
         */
        public static final class Keys extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) {
                // The password is ignored; an alias that is missing, for example after KEYS is
                // cleared, returns null, which is how a dropped key looks to the app.
                return KEYS.get(alias);
            }

            @Override public Certificate[] engineGetCertificateChain(String alias) {
                return null;
            }

            @Override public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                // Accepts only secret keys; any other Key fails the cast.
                KEYS.put(alias, (SecretKey) key);
            }

            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override public Enumeration<String> engineAliases() {
                // Enumerates the live key set, so entries added or removed later may show up while
                // iterating.
                return Collections.enumeration(KEYS.keySet());
            }

            @Override public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override public int engineSize() {
                return KEYS.size();
            }

            @Override public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override public void engineStore(OutputStream stream, char[] password) {
            }

            @Override public void engineLoad(InputStream stream, char[] password) {
            }
        }

        /** AES/CBC with PKCS#7 padding, which for AES's 16-byte blocks is the JDK's PKCS#5 padding. */
        public static final class AesCbc extends CipherSpi {
            /**
             * Every call is delegated to this JDK cipher.
             */
            private final Cipher cipher;

            public AesCbc() throws Exception {
                // Pinned to SunJCE under its PKCS5 name; if that provider is missing, the
                // constructor throws and the JCA cannot create this cipher.
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
            }

            /**
             * Mode and padding are fixed by the delegate, so the values requested here are
             * ignored.
             */
            @Override protected void engineSetMode(String mode) {
            }

            @Override protected void engineSetPadding(String padding) {
            }

            @Override protected int engineGetBlockSize() {
                return cipher.getBlockSize();
            }

            @Override protected int engineGetOutputSize(int inputLen) {
                return cipher.getOutputSize(inputLen);
            }

            @Override protected byte[] engineGetIV() {
                return cipher.getIV();
            }

            @Override protected AlgorithmParameters engineGetParameters() {
                return cipher.getParameters();
            }

            @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
                // Encrypting without parameters makes the delegate pick a random IV, which
                // engineGetIV then returns for the caller to keep; decrypting needs that IV passed
                // back through a parameter overload.
                cipher.init(opmode, key, random);
            }

            @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                    throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
                cipher.init(opmode, key, params, random);
            }

            @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                    throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
                cipher.init(opmode, key, params, random);
            }

            @Override protected byte[] engineUpdate(byte[] input, int offset, int len) {
                return cipher.update(input, offset, len);
            }

            @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                    throws javax.crypto.ShortBufferException {
                return cipher.update(input, offset, len, output, outputOffset);
            }

            @Override protected byte[] engineDoFinal(byte[] input, int offset, int len)
                    throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
                return cipher.doFinal(input, offset, len);
            }

            @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                    throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                    javax.crypto.BadPaddingException {
                return cipher.doFinal(input, offset, len, output, outputOffset);
            }
        }
    }
}
