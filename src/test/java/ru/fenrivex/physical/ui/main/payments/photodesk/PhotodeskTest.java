/*
 * Robolectric tests of paying by a photo of an invoice. The picked-photo test runs the flow twice:
 * each pass returns invoice() from the gallery, pays it with pay and expects the main screen and a
 * toast. The test then checks that the history lists both comments. The shared-photo tests send an
 * ACTION_SEND intent through share, which checks that only PhotodeskReceiver takes it and follows
 * it to the next screen. Logged out, that screen takes the login before the payment; logged in, it
 * is the payment itself. pay signs with the last code StandInBank issued.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.signing.DocumentSigningDialog;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.widgets.PmAssetPicker;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** Pay by a photo of an invoice, picked in the gallery or shared by another app. */
@RunWith(RobolectricTestRunner.class)
public class PhotodeskTest {

    @Test
    public void pickedPhotosAreSentSignedAndListed() throws Exception {
        StandInBank bank = StandInBank.of(AppRunner.app());
        Activity main = LoginHelper.login("ivanov", "Qwerty123");
        for (String comment : new String[]{"Счёт за ноябрь", "Счёт за декабрь"}) {
            Activity photodesk = AppRunner.open(PhotodeskActivity.getStartIntent(main));
            photodesk.findViewById(R.id.btn_choose_photo).performClick();
            AppRunner.answerPermissionRequest(photodesk, true);
            Intent pick = shadowOf(photodesk).getNextStartedActivityForResult().intent;
            // the permission request and the gallery are the system's screens, answered here
            while (shadowOf(AppRunner.app()).getNextStartedActivity() != null) ;
            // The gallery's answer is handed in directly: the generated invoice file as image/jpeg
            // data with RESULT_OK.
            shadowOf(photodesk).receiveResult(pick, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(invoice()), "image/jpeg"));
            pay(AppRunner.open(next()), bank, comment);
            // followNext opens what photodesk started next; after sending, that must be the main
            // screen.
            assertTrue(AppRunner.followNext(photodesk) instanceof MainActivity);
            assertEquals("Фото отправлено в банк", ShadowToast.getTextOfLatestToast());
        }
        Activity photodesk = AppRunner.open(PhotodeskActivity.getStartIntent(main));
        shadowOf(photodesk).clickMenuItem(R.id.action_photodesk_history);
        Activity history = AppRunner.open(next());
        RecyclerView list = history.findViewById(R.id.list);
        // Two rows, one for each pass of the loop.
        assertTrue(AppRunner.until(() -> list.getChildCount() == 2));
        assertTrue(AppRunner.withText(list, "Счёт за ноябрь") != null);
        assertTrue(AppRunner.withText(list, "Счёт за декабрь") != null);
    }

    @Test
    public void sharedPhotoLoggedOutIsPaidAfterLogin() throws Exception {
        StandInBank bank = StandInBank.of(AppRunner.app());
        Activity info = share();
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        // Logging in here asks for a code as well, taken from StandInBank's last issued one.
        LoginHelper.enterCode(bank.lastIssuedCode());
        Activity payment = AppRunner.followNext(info);
        assertTrue(payment instanceof PhotodeskPaymentActivity);
        pay(payment, bank, "Счёт из мессенджера");
        assertTrue(AppRunner.until(() -> "Фото отправлено в банк".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sharedPhotoLoggedInIsPaid() throws Exception {
        StandInBank bank = StandInBank.of(AppRunner.app());
        LoginHelper.login("ivanov", "Qwerty123");
        Activity payment = share();
        assertTrue(payment instanceof PhotodeskPaymentActivity);
        pay(payment, bank, "Счёт из почты");
        assertTrue(AppRunner.until(() -> "Фото отправлено в банк".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Another app shares a photo: the phone offers this app's receiver only, which opens what follows. */
    private static Activity share() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(invoice()));
        List<ResolveInfo> takers = AppRunner.app().getPackageManager().queryIntentActivities(send, 0);
        // Exactly one activity answers an image/jpeg ACTION_SEND, and it must be
        // PhotodeskReceiver.
        assertEquals(1, takers.size());
        assertEquals(PhotodeskReceiver.class.getName(), takers.get(0).activityInfo.name);
        // The intent is made explicit for that receiver so AppRunner.open can start it.
        send.setClassName(AppRunner.app(), takers.get(0).activityInfo.name);
        return AppRunner.followNext(AppRunner.open(send));
    }

    /** Chooses the payer, writes the comment, sends the photo and signs it in the code dialog. */
    static void pay(Activity payment, StandInBank bank, String comment) {
        PmAssetPicker payer = payment.findViewById(R.id.combo_source);
        assertTrue(AppRunner.until(() -> payer.getItems() != null && !payer.getItems().isEmpty()));
        // Picks the first payer once the picker has items.
        payer.setCurrentValue(0);
        ((PmEditField) payment.findViewById(R.id.edit_comment)).setCurrentValue(comment);
        payment.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> LoginHelper.showing(DocumentSigningDialog.class) != null));
        LoginHelper.enterCode(bank.lastIssuedCode());
    }

    /** A small real JPEG, as a phone's camera would save it. */
    static File invoice() throws Exception {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            // A white 120 by 160 image with dark gray rows wherever y % 20 is 0 or 1, that is rows
            // 0, 1, 20, 21 and so on: 16 stripes two rows high.
            for (int y = 0; y < 160; y++) image.setRGB(x, y, y % 20 < 2 ? Color.DARK_GRAY.getRGB() : Color.WHITE.getRGB());
        }
        File file = File.createTempFile("invoice", ".jpg");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static Intent next() {
        AppRunner.awaitStart();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }
}
