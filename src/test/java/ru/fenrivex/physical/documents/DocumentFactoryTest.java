/*
 * Drives the history tab the way a user would. historyList moves the pager to the history page and
 * returns its list. repeat finds a payment by its number, opens its details and presses repeat,
 * then returns the model of the form that opens. The test checks that each repeated payment
 * reaches the form of its kind with its fields filled. Fixed AppRunner.run pauses let asynchronous
 * loading finish before each view lookup.
 */
package ru.fenrivex.physical.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.ui.main.history.HistoryFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.templates.BankTemplateFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.transfers.ExternalTransferFragment;

/**
 * DocumentFactory: a payment in the history is shown and repeated as the document of its kind. A
 * payment by a catalogue template reopens that template's form with its fields, a payment order
 * the transfer by requisites with its payee.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentFactoryTest {

    @Test
    public void historyPaymentsRepeatAsDocumentsOfTheirKind() {
        RecyclerView history = historyList(Screens.loginAsIvanov());

        // A catalogue-template payment reopens that template's form with its phone field.
        // getAmountNumeric returns a double, so the amount is compared within 0.001.
        TemplateModel mts = repeat(history, "№ 117", "МТС", BankTemplateFragment.class);
        assertEquals("9180000001", mts.getFieldValue("phone"));
        assertEquals(600.0, mts.getAmountNumeric(), 0.001);

        // A payment order reopens the transfer by requisites. The payee's account, name and BIC
        // come along with the amount.
        TemplateModel order = repeat(history, "№ 118", "Перевод в другой банк", ExternalTransferFragment.class);
        assertEquals("40702810930000001234", order.getFieldValue("payee.account"));
        assertEquals("ООО «Южный дом»", order.getFieldValue("payee.name"));
        assertEquals("040349602", order.getFieldValue("payee.account.bank.bic"));
        assertEquals(12000.0, order.getAmountNumeric(), 0.001);
    }

    private static RecyclerView historyList(Activity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Precondition: one of the adapter's pages is a HistoryFragment. The loop walks the page
        // indices until it meets one.
        int page = 0;
        while (!(pages.getItem(page) instanceof HistoryFragment)) page++;
        pager.setCurrentItem(page);
        // The history page loads its payments asynchronously, so the 2000 ms run lets the list
        // fill before its view is read.
        AppRunner.run(2000);
        return pages.getItem(page).getView().findViewById(R.id.list);
    }

    /**
     * Opens the payment with the given number from the history, checks the title its details
     * screen shows, repeats it and returns the model of the form that opens.
     */
    private static TemplateModel repeat(RecyclerView history, String number, String title,
                                        Class<? extends Fragment> form) {
        // RecyclerView binds only rows on screen, and findViewHolderForAdapterPosition gives null
        // for an unbound position. So each position is scrolled into place and settled for 50 ms
        // before its holder is read.
        for (int position = 0; position < history.getAdapter().getItemCount(); position++) {
            history.scrollToPosition(position);
            AppRunner.run(50);
            View item = history.findViewHolderForAdapterPosition(position).itemView;
            TextView text = item.findViewById(R.id.text_number);
            // Rows without text_number give null and are passed over. startsWith matches the
            // number at the front of the row text, and the first matching row is clicked.
            if (text != null && text.getText().toString().startsWith(number)) {
                item.performClick();
                break;
            }
        }
        AppRunner.run(300);
        // Robolectric records a started Intent instead of launching it. The details screen is
        // therefore taken from the app's started-activity queue and opened by hand.
        Activity details = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertEquals(title, ((AppCompatActivity) details).getSupportActionBar().getTitle().toString());

        details.findViewById(R.id.btn_repeat_answer).performClick();
        // Repeat starts a further activity the same way. Its container then holds the form
        // fragment whose class is checked below.
        Activity document = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        AppRunner.run(2000);
        assertEquals(form, ((FragmentActivity) document).getSupportFragmentManager()
                .findFragmentById(R.id.container).getClass());
        return Screens.templateModel(document);
    }
}
