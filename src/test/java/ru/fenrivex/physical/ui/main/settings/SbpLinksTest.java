/*
 * Checks how the manifest routes SBP links and what two of those links do. handlers asks the
 * package manager which activities accept a browsable VIEW intent for a link, matching the way a
 * tapped link is resolved. open resolves a link to a single activity, launches it explicitly and
 * follows on to the screen it starts. The agreement link, opened while logged out, goes through
 * login and code entry before reaching SbpActivity. There the chosen account becomes the default
 * incoming account once confirmed. The token-intent link, opened while logged in, stores the
 * chosen account in the owner's wallets under the link's token.
 */
package ru.fenrivex.physical.ui.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpQrStarterActivity;
import ru.fenrivex.physical.ui.main.settings.sbp.SbpaySettingStarterActivity;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.views.TAssetPicker;
import ru.fenrivex.physical.ui.sbp.SbpActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** Each SBP link reaches its own starter only, as the phone routes it; the incoming account is saved through the agreement link, the wallet linked through the token-intent link. */
@RunWith(RobolectricTestRunner.class)
public class SbpLinksTest {

    @Test
    public void linksReachTheirStarters() {
        // The custom-scheme agreement link and its https settings-page form both reach
        // SbpOpenAgreementsActivity alone.
        assertEquals(List.of(SbpOpenAgreementsActivity.class.getName()), handlers("bankfenrivex://sbp/agreement"));
        assertEquals(List.of(SbpOpenAgreementsActivity.class.getName()), handlers("https://mobile.example/ru/sbp_settings/edit"));
        assertEquals(List.of(SbpaySettingStarterActivity.class.getName()), handlers("bankfenrivex://sbpay/tokenIntent/TI-1"));
        // QR links match in both the custom-scheme and https forms, query string included.
        assertEquals(List.of(SbpQrStarterActivity.class.getName()), handlers("bankfenrivex://qr.nspk.ru/AD10006M8KH3CS1O8N5RFQLB27K6MBBN?type=02"));
        assertEquals(List.of(SbpQrStarterActivity.class.getName()), handlers("https://qr.nspk.ru/AD10006M8KH3CS1O8N5RFQLB27K6MBBN?type=02"));
        // An unrecognised path under the sbp host matches no activity, so the list is empty.
        assertEquals(List.of(), handlers("bankfenrivex://sbp/other"));
    }

    @Test
    public void agreementLinkLoggedOutSavesIncomingAccount() {
        StandInBank bank = StandInBank.of(AppRunner.app());
        // Opened without logging in first, so the starter leads to the login screen.
        Activity info = open("bankfenrivex://sbp/agreement");
        LoginHelper.submit(info, "ivanov", "Qwerty123");
        // The one-time code is read back as the bank's last issued code.
        LoginHelper.enterCode(bank.lastIssuedCode());
        SbpActivity sbp = (SbpActivity) AppRunner.followNext(info);
        assertTrue(AppRunner.until(() -> AppRunner.find(sbp.getWindow().getDecorView(), TAssetPicker.class) != null));
        TAssetPicker account = AppRunner.find(sbp.getWindow().getDecorView(), TAssetPicker.class);
        // Chooses the account at index 1 and records its number before the payment is created.
        account.setSelectedAsset(1);
        String chosen = account.getSelectedAsset().accountNumber();
        sbp.findViewById(R.id.btn_create_payment).performClick();
        // The code field and pay button appear only after the payment is created. The code entered
        // next is again the last one the bank issued.
        assertTrue(AppRunner.until(() -> sbp.findViewById(R.id.btn_pay) != null && sbp.findViewById(R.id.btn_pay).isShown()));
        ((PmEditField) sbp.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sbp.findViewById(R.id.btn_pay).performClick();
        // Stepper step 2 is reached after confirmation, and only then is the bank store checked.
        assertTrue(AppRunner.until(() -> sbp.stepper.getCurrentStep() == 2));
        // The store's owner of the chosen account must now have that account as the default
        // incoming SBP account.
        assertEquals(chosen, bank.ownerOf(chosen).sbp.defaultAccountNumber);
    }

    @Test
    public void tokenIntentLinkLinksTheWallet() {
        StandInBank bank = StandInBank.of(AppRunner.app());
        LoginHelper.login("ivanov", "Qwerty123");
        // Logged in beforehand, so the link leads straight to SbpActivity.
        SbpActivity sbp = (SbpActivity) open("bankfenrivex://sbpay/tokenIntent/TI-77");
        View screen = sbp.getWindow().getDecorView();
        assertTrue(AppRunner.until(() -> AppRunner.find(screen, TAssetPicker.class) != null));
        TAssetPicker account = AppRunner.find(screen, TAssetPicker.class);
        account.setSelectedAsset(0);
        String chosen = account.getSelectedAsset().accountNumber();
        sbp.findViewById(R.id.btn_create_payment).performClick();
        assertTrue(AppRunner.until(() -> sbp.findViewById(R.id.btn_pay) != null && sbp.findViewById(R.id.btn_pay).isShown()));
        ((PmEditField) sbp.findViewById(R.id.field_code)).setCurrentValue(bank.lastIssuedCode());
        sbp.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRunner.until(() -> sbp.stepper.getCurrentStep() == 2));
        // The wallet is keyed by the token from the link's last segment, "TI-77", and holds the
        // chosen account number.
        assertEquals(chosen, bank.ownerOf(chosen).sbp.wallets.get("TI-77"));
    }

    /** The activities the phone offers for the link. */
    static List<String> handlers(String link) {
        // CATEGORY_BROWSABLE limits matching to activities a browser may open, as happens for a
        // tapped link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<String> names = new ArrayList<>();
        // Flags are 0, and names are collected in the order the package manager returns them.
        for (ResolveInfo info : AppRunner.app().getPackageManager().queryIntentActivities(view, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    /** Opens the link as the phone does: the one activity that takes it. */
    static Activity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is expected to have a match; a null result here would throw on the next line.
        ResolveInfo info = AppRunner.app().getPackageManager().resolveActivity(view, 0);
        view.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // Opens the starter, then follows on to the screen it starts, so the caller gets the login
        // or SBP screen rather than the starter itself.
        return AppRunner.followNext(AppRunner.open(view));
    }
}
