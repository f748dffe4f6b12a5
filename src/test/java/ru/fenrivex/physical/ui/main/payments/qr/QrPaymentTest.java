/*
 * Robolectric tests of the QR payment screen. Each test logs in, sets up what the camera sees with
 * camera, and opens QrPaymentActivity. camera initializes ML Kit if needed, grants the camera
 * feature and permission, and stores the path of a PNG made by picture under
 * CameraSource.FRAMES_PROPERTY; the @After method clears it. An ST00012 string opens one prefilled
 * payment, or a provider list when it comes from a gallery image. An SBP link opens SbpActivity,
 * which pays, or offers its settings when the client's SBP is off. For a code StandInBank does not
 * know, the QR screen shows a dialog and opens nothing. next takes the started screens in order.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.ui.sbp.SbpTransferTest;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.infosysco.qr.camera.CameraSource;
import ru.isfront.bank.StandInBank;

/**
 * Pay by a QR code the camera sees or an image from the gallery: one provider opens
 * its prefilled payment, several are offered to choose from, an SBP code pays the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest {

    /**
     * Used by the gallery test as the picked image; its Sum of 245000 is expected on the form as 2
     * 450.00, a hundredth of the number.
     */
    static final String ERC = "ST00012|Name=МУП «ЕРЦ г. Краснодара»|PersonalAcc=40702810300000000777|BankName=ПАО СБЕРБАНК|BIC=044525225|CorrespAcc=30101810400000000225|PayeeINN=2309000777|Sum=245000|Purpose=Единый платёжный документ за ноябрь";
    /**
     * The SBP link the camera sees; its sum of 35000 is expected shown as 350.00 and taken from
     * the payer as 350.
     */
    static final String SBP = "https://qr.nspk.ru/AD10006M8KH3CS1O8N5RFQLB27K6MBBN?type=02&bank=100000000111&sum=35000&cur=RUB&crc=AB12";
    /**
     * Its Sum of 50000 is expected on the opened form as 500.00.
     */
    static final String MTS = "ST00012|Name=ПАО «МТС»|PersonalAcc=40702810300000000101|BankName=ПАО СБЕРБАНК|BIC=044525225|CorrespAcc=30101810400000000225|PayeeINN=7740000076|Sum=50000|Purpose=Оплата связи";

    @After
    public void noCamera() {
        System.clearProperty(CameraSource.FRAMES_PROPERTY);
    }

    @Test
    public void cameraSeesGostCode() throws Exception {
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        camera(MTS);
        AppRunner.open(QrPaymentActivity.getStartIntent(main));
        // A single-provider code goes straight to a payment screen, which next takes from the
        // started intents.
        FragmentActivity doc = (FragmentActivity) AppRunner.open(next());
        View form = doc.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.withText(form, "500.00") != null));
        assertTrue(AppRunner.withText(form, "МТС") != null);
    }

    @Test
    public void galleryImageWithSeveralProviders() throws Exception {
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        // The camera is given a blank white picture; the code comes from the gallery image
        // instead.
        camera(null);
        Activity qr = AppRunner.open(QrPaymentActivity.getStartIntent(main));
        qr.findViewById(R.id.btn_choose_photo).performClick();
        AppRunner.answerPermissionRequest(qr, true);
        Intent pick = shadowOf(qr).getNextStartedActivityForResult().intent;
        // the permission request and the gallery are the system's screens, answered here
        while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) ;
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(ERC))));
        Activity list = AppRunner.open(next());
        RecyclerView providers = list.findViewById(R.id.list);
        // the two providers of the code and the free-format payment
        assertTrue(AppRunner.until(() -> providers.getChildCount() == 3));
        for (int i = 0; i < providers.getChildCount(); i++) {
            // Clicks the row showing the wanted provider name; the next started screen is that
            // provider's payment.
            if (AppRunner.withText(providers.getChildAt(i), "Ростелеком — интернет") != null) providers.getChildAt(i).performClick();
        }
        FragmentActivity doc = (FragmentActivity) AppRunner.open(next());
        View form = doc.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.withText(form, "2 450.00") != null));
        assertTrue(AppRunner.withText(form, "Ростелеком — интернет") != null);
    }

    @Test
    public void sbpCodePaysTheMerchant() throws Exception {
        StandInBank bank = StandInBank.of(AppRunner.app());
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        camera(SBP);
        AppRunner.open(QrPaymentActivity.getStartIntent(main));
        SbpActivity sbp = (SbpActivity) AppRunner.open(next());
        View form = sbp.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.withText(form, "ООО «Кофейня Браво»") != null));
        assertTrue(AppRunner.withText(form, "350.00") != null);
        AssetPicker payer = AppRunner.find(form, TAssetPicker.class);
        // The first payer asset is chosen, and its account's balance is read from StandInBank for
        // the final check.
        payer.setSelectedAsset(0);
        String from = payer.getSelectedAsset().accountNumber();
        double before = bank.account(from).balance;
        sbp.findViewById(R.id.btn_create_payment).performClick();
        // After creation, the pay button must exist and be shown before the code is entered.
        assertTrue(AppRunner.until(() -> sbp.findViewById(R.id.btn_pay) != null && sbp.findViewById(R.id.btn_pay).isShown()));
        ((PmEditField) sbp.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sbp.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> SbpTransferTest.dialogWith("Перевод выполнен") != null));
        // The success dialog must be confirmed before the stepper reaches step 2.
        SbpTransferTest.dialogWith("Перевод выполнен").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.until(() -> sbp.stepper.getCurrentStep() == 2));
        assertEquals(before - 350, bank.account(from).balance, 0.001);
    }

    /** An SBP code before SBP is set up: the merchant's form opens with the SBP settings to fill in. */
    @Test
    public void sbpCodeWithoutSbpOffersItsSettings() throws Exception {
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        // Client 1001 in StandInBank is set as not allowed SBP before the code is scanned.
        StandInBank.of(AppRunner.app()).client(1001).sbp.allowed = false;
        camera(SBP);
        AppRunner.open(QrPaymentActivity.getStartIntent(main));
        SbpActivity sbp = (SbpActivity) AppRunner.open(next());
        View form = sbp.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.withText(form, "ООО «Кофейня Браво»") != null));
        assertTrue(AppRunner.withText(form, "Настройки СБП") != null);
    }

    /** An SBP code the bank does not know cannot be paid: the screen says so and opens nothing. */
    @Test
    public void unknownSbpCodeCannotBePaid() throws Exception {
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        camera("https://qr.nspk.ru/ZZ10000000000000000000000000000?type=01&bank=100000000111&cur=RUB");
        Activity qr = AppRunner.open(QrPaymentActivity.getStartIntent(main));
        assertTrue(AppRunner.until(() -> SbpTransferTest.dialogWith("Платёж невозможен") != null));
        // No screen was started: the queue of started intents is empty.
        assertEquals(null, shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(!qr.isFinishing());
    }

    private static Intent next() {
        AppRunner.awaitStart();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }

    /** The phone's part: ML Kit initialized by its provider, a camera, its permission, the picture it sees. */
    public static void camera(String code) throws Exception {
        try {
            // getInstance throws IllegalStateException while ML Kit is not initialized, and only
            // then is its init provider set up, so an existing instance is reused.
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(MlKitInitProvider.class, "ru.fenrivex.physical.mlkitinitprovider");
        }
        shadowOf(AppRunner.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA);
        // The generated PNG's path is stored as a system property, which the @After methods here
        // and in GisgmpUinQrTest clear.
        System.setProperty(CameraSource.FRAMES_PROPERTY, picture(code).getPath());
    }

    /** A PNG of the code as a QR code; of white only for no code. */
    static File picture(String code) throws Exception {
        // Null gives an empty 400 by 400 matrix; otherwise the string is encoded as a 400 by 400
        // QR code in UTF-8, which its Cyrillic text needs.
        BitMatrix m = code == null ? new BitMatrix(400) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            // Set bits become black (0) and clear ones white (0xFFFFFF), so the empty matrix gives
            // an all-white image.
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
