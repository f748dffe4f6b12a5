package ru.fenrivex.physical.ui.main.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.documents.Screens;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.isfront.bank.StandInBank;

/** What the payment tests do on the app's screens: tabs, rows, popup menus, forms and signing. */
public final class PaymentScreens {

    private PaymentScreens() {
    }

    /** Shows the main screen's tab whose page is of the type and returns that page. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            if (type.isInstance(page)) {
                pager.setCurrentItem(i);
                AppRunner.run(300);
                return type.cast(page);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Scrolls the list to the row that shows the text and taps it. */
    public static void clickRow(RecyclerView list, String text) {
        AppRunner.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            AppRunner.run(30);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                View label = AppRunner.withText(row, text);
                if (label != null) {
                    View target = label;
                    while (target != row && !target.hasOnClickListeners()) target = (View) target.getParent();
                    target.performClick();
                    AppRunner.run(300);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the entry of the open popup menu that has the title. */
    public static void pick(String title) {
        Object global = ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView menu = AppRunner.find(roots.get(r), ListView.class);
            if (menu == null) continue;
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                    menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                    AppRunner.run(300);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen the app started last (waiting for it) and lets it load. */
    public static Activity next(Activity from) {
        AppRunner.awaitStart();
        Activity opened = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.run(1500);
        return opened;
    }

    /** The document screen the app started last, once its form has loaded. */
    public static DocumentActivity document(Activity from) {
        DocumentActivity doc = (DocumentActivity) next(from);
        AppRunner.until(() -> AppRunner.find(doc.findViewById(R.id.layout_content), ru.fenrivex.physical.templates.TemplateView.class) != null);
        return doc;
    }

    public static TemplateModel model(Activity doc) {
        return Screens.templateModel(doc);
    }

    /** Chooses the asset of the account or card number in the picker of the field. */
    public static void choose(Activity doc, String field, String number) {
        AssetPicker picker = (AssetPicker) model(doc).getViewByFieldName(field);
        AppRunner.until(() -> picker.getAssets() != null && !picker.getAssets().isEmpty());
        for (int i = 0; i < picker.getAssets().size(); i++) {
            if (number.equals(picker.getAssets().get(i).accountNumber()) || number.equals(picker.getAssets().get(i).id())) {
                picker.setSelectedAsset(i);
                AppRunner.run(300);
                return;
            }
        }
        throw new AssertionError("no asset " + number + " in " + field);
    }

    /** Taps "create" on the form, waits for the sign step and signs with the code the bank sent. */
    public static void createAndSign(DocumentActivity doc) {
        String earlier = StandInBank.of(AppRunner.app()).lastIssuedCode();
        create(doc);
        sign(doc, earlier);
    }

    /** Taps "create" on the form and waits for the sign step. */
    public static void create(DocumentActivity doc) {
        AppRunner.run(300);
        doc.findViewById(R.id.btn_create_payment).performClick();
        if (!AppRunner.until(() -> doc.stepper.getCurrentStep() == 1)) {
            throw new AssertionError("no sign step: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + errors(doc.getWindow().getDecorView()));
        }
    }

    /** Signs the open sign step with the code the bank sent after the earlier one; waits for the result step. */
    public static void sign(DocumentActivity doc, String earlier) {
        Fragment sign = doc.getSupportFragmentManager().findFragmentById(R.id.container);
        PmEditField code = sign.getView().findViewById(R.id.field_code);
        StandInBank bank = StandInBank.of(AppRunner.app());
        if (!AppRunner.until(() -> code.getVisibility() == View.VISIBLE && bank.lastIssuedCode() != null && !bank.lastIssuedCode().equals(earlier))) {
            throw new AssertionError("no code sent: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        code.setCurrentValue(bank.lastIssuedCode());
        sign.getView().findViewById(R.id.btn_pay).performClick();
        if (!AppRunner.until(() -> doc.stepper.getCurrentStep() == 2)) {
            throw new AssertionError("not signed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + errors(doc.getWindow().getDecorView()));
        }
    }

    /** The texts of the form's shown field errors. */
    public static String errors(View view) {
        StringBuilder found = new StringBuilder();
        if (view.getId() == R.id.text_error && view.getVisibility() == View.VISIBLE) {
            found.append(((android.widget.TextView) view).getText()).append("; ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.append(errors(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found.toString();
    }

    public static double balance(String account) {
        return StandInBank.of(AppRunner.app()).account(account).balance;
    }
}
