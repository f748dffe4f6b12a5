/*
 * Robolectric tests of taking a UIN from a payment QR code on the taxes UIN search. uinSearch
 * opens the data screen with the tab tagged 0. QrPaymentTest.camera makes the camera see the given
 * string as a QR image, and qrButton finds the icon that starts the scan screen. The @After method
 * clears the camera property so the picture does not carry over to the next test. With a UIN, the
 * scan screen finishes and its result is handed back to the data screen; without one, it shows a
 * toast and stays open.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.qr.QrPaymentTest;
import ru.fenrivex.physical.ui.widgets.textHistoryView.TextHistoryView;
import ru.infosysco.qr.camera.CameraSource;

/** The UIN of a state charge is taken from the payment QR code the camera sees; a code without one is not taken. */
@RunWith(RobolectricTestRunner.class)
public class GisgmpUinQrTest {

    @After
    public void noCamera() {
        System.clearProperty(CameraSource.FRAMES_PROPERTY);
    }

    @Test
    public void qrCodeFillsTheUin() throws Exception {
        Activity data = uinSearch();
        TextHistoryView uin = data.findViewById(R.id.field_uin);
        QrPaymentTest.camera("ST00012|Name=УФК по Краснодарскому краю|PersonalAcc=03100643000000011800|BIC=010349101"
                + "|Sum=50000|UIN=18810123240101000001|Purpose=Штраф");
        qrButton(uin).performClick();
        Activity scan = AppRunner.open(next());
        assertTrue(AppRunner.until(scan::isFinishing));
        // Robolectric does not return the scan screen's result by itself, so it is delivered here
        // to the data screen. It carries the scan's own result code and intent and is matched to
        // the intent the scan was started with.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Only the UIN part of the scanned string is expected in the field.
        assertEquals("18810123240101000001", uin.getCurrentValue());
    }

    /** A payment code without a UIN is not taken: the scan says so and goes on. */
    @Test
    public void codeWithoutUinIsNotTaken() throws Exception {
        Activity data = uinSearch();
        QrPaymentTest.camera("ST00012|Name=ПАО «МТС»|PersonalAcc=40702810300000000101|BIC=044525225|Sum=50000");
        qrButton(data.findViewById(R.id.field_uin)).performClick();
        Activity scan = AppRunner.open(next());
        assertTrue(AppRunner.until(() -> "Код не содержит УИН".equals(ShadowToast.getTextOfLatestToast())));
        // The scan screen is still running after the toast, so scanning can go on.
        assertFalse(scan.isFinishing());
    }

    /** Taxes ("ФНС") searched by UIN. */
    private static Activity uinSearch() {
        Activity category = AppRunner.open(GisgmpCategoryActivity.getStartIntent(LoginHelper.login("ivanov", "Qwerty123")));
        category.findViewById(R.id.fns_title).performClick();
        Activity data = AppRunner.open(next());
        TabLayout tabs = data.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ((int) tabs.getTabAt(i).getTag() == 0) tabs.getTabAt(i).select();
        }
        return data;
    }

    /** The QR icon the screen adds to the UIN field. */
    private static View qrButton(View view) {
        // Depth-first: the first ImageView with a click listener wins, and null comes back when
        // the subtree has none.
        if (view instanceof ImageView && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = qrButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next() {
        AppRunner.awaitStart();
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }
}
