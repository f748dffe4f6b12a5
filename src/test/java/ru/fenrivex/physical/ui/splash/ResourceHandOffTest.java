/*
 * Shares a picture to the app through ACTION_SEND while no one is logged in, and expects the info
 * screen. It then logs in with the code StandInBank issued. The screen that follows must be the
 * invoice-photo payment, and the photodesk directory must hold exactly one file with the shared
 * bytes.
 */
package ru.fenrivex.physical.ui.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentActivity;
import ru.isfront.bank.StandInBank;

/** A picture shared to the app while logged out opens its screen once the user has logged in. */
@RunWith(RobolectricTestRunner.class)
public class ResourceHandOffTest {

    @Test
    public void sharedPictureOpensAfterLogin() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x10, 0x20, 0x30};
        Uri shared = Uri.parse("content://gallery.example/images/invoice.jpg");
        // The sharing app's provider.
        shadowOf(AppRunner.app().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(picture));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        // The first activity that resolves the send intent becomes its explicit component so that
        // AppRunner.open can start it; if none resolves, get(0) throws.
        ResolveInfo target = AppRunner.app().getPackageManager().queryIntentActivities(send, 0).get(0);
        send.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));

        // followNext opens the next screen that the started activity launches.
        Activity info = AppRunner.followNext(AppRunner.open(send));
        assertTrue(info.toString(), info instanceof InfoActivity);
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        LoginHelper.enterCode(StandInBank.of(AppRunner.app()).lastIssuedCode());
        Activity opened = AppRunner.followNext(info);

        // The picture is handed on to the payment by invoice photo.
        assertTrue(opened.toString(), opened instanceof PhotodeskPaymentActivity);
        File[] copies = App.core().getStore().getPhotodeskDir().listFiles();
        // Exactly one file must exist, and its bytes are compared with the shared picture next.
        assertEquals(1, copies.length);
        assertArrayEquals(picture, Files.readAllBytes(copies[0].toPath()));
    }
}
