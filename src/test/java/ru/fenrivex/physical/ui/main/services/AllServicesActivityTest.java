/*
 * Covers three services: the all-services screen reached from the side drawer, inviting a friend
 * picked from the contacts, and the questionnaire list. The test drives the invite by hand: it
 * grants the contacts permission and answers the pick intent with a fixed contact URI. A
 * ContentProvider registered under the contacts authority answers every query with the static
 * pickedNumber. Changing pickedNumber between invites changes the outcome: a number that belongs
 * to a bank user gives a toast, and any other number gives an SMS intent. Rows are looked up by
 * their text after scrolling, because a RecyclerView lays out only the rows in view.
 */
package ru.fenrivex.physical.ui.main.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.questionnaires.QuestionaryListActivity;
import ru.isfront.bank.StandInBank;

/** All services; the bank's questionnaires; invite a friend picked from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class AllServicesActivityTest {

    /** The phone number the contacts app hands back. */
    private static String pickedNumber;

    @Test
    public void allServicesFromDrawerAndInviteFriend() {
        Activity main = LoginHelper.demo(AppRunner.start());
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        // Opens all services through the drawer row titled with the all-services string.
        row(drawer, main.getString(R.string.main_drawer_all_services)).performClick();
        Activity services = AppRunner.followNext(main);
        assertTrue(services instanceof AllServicesActivity);
        RecyclerView list = services.findViewById(R.id.list);
        assertTrue(list.getAdapter().getItemCount() > 1);

        // A friend who already banks with us, then one who does not.
        StandInBank bank = StandInBank.of(AppRunner.app());
        // Registers Contacts under the contacts authority so the app's lookup of the picked URI
        // reaches it. It must exist before the first invite.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // The number belongs to the bank user with that login, so the app finds an existing
        // customer.
        pickedNumber = bank.store.users.stream().filter(u -> "petrov".equals(u.login)).findFirst().get().phone;
        invite(services, list);
        // An existing customer's number ends in the "already installed" toast.
        assertTrue(AppRunner.until(() -> services.getString(R.string.invite_friend_installed).equals(ShadowToast.getTextOfLatestToast())));

        // A number with no bank user behind it.
        pickedNumber = "+7 900 123-45-67";
        invite(services, list);
        // Peeking waits for the start without consuming it, so getNextStartedActivity below still
        // returns the SMS intent.
        assertTrue(AppRunner.until(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null));
        Intent sent = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The SMS is addressed to the number exactly as the provider returned it, formatting
        // included.
        assertEquals("smsto:" + pickedNumber, sent.getDataString());
        assertEquals(services.getString(R.string.invite_friend_text), sent.getStringExtra("sms_body"));
    }

    /** The customer's questionnaires, the new one marked; tapping one opens it on the bank's site. */
    @Test
    public void questionnaires() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // Opens the services screen directly through its start intent instead of through the
        // drawer.
        Activity services = AppRunner.open(AllServicesActivity.getStartIntent(main, true));
        row(services.findViewById(R.id.list), services.getString(R.string.questionary_list_title)).performClick();
        Activity questionnaires = AppRunner.followNext(services);
        assertTrue(questionnaires instanceof QuestionaryListActivity);
        RecyclerView list = questionnaires.findViewById(R.id.list);
        // Waits for both the adapter count and the laid-out children, because getChildAt below
        // needs the rows on screen.
        assertTrue(AppRunner.until(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1));
        View first = list.getChildAt(0);
        assertEquals("Оцените мобильный банк", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        // Only the first questionnaire carries the "new" label; the second must not.
        assertTrue(AppRunner.withText(first, questionnaires.getString(R.string.questionary_list_new)) != null);
        assertTrue(AppRunner.withText(list.getChildAt(1), questionnaires.getString(R.string.questionary_list_new)) == null);

        first.performClick();
        Intent page = shadowOf(AppRunner.app()).getNextStartedActivity();
        // The tap starts a view of the questionnaire's page on the bank's site.
        assertEquals("https://www.fenrivex.example/questionary/q1", page.getDataString());
    }

    /** Taps "invite a friend", allows reading the contacts and picks the contact, as the contacts app would. */
    private static void invite(Activity services, RecyclerView list) {
        // Tapping the row triggers the contacts permission request, and the 200 ms run lets that
        // request appear before it is answered.
        row(list, services.getString(R.string.all_services_invite_friend)).performClick();
        AppRunner.run(200);
        AppRunner.answerPermissionRequest(services, true);
        // Once permission is granted the app must start a pick, and the test answers that pick
        // itself.
        Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI is fixed. The Contacts provider ignores it and returns pickedNumber, so
        // only the static field decides which number is tested.
        shadowOf(services).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        AppRunner.run(200);
    }

    /** The list's row with the title, scrolled into view. */
    static View row(RecyclerView list, String title) {
        // Scrolls to each adapter position in turn and searches only the children laid out at that
        // moment. The first match is returned; an AssertionError is thrown if no position shows
        // the title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRunner.run(20);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (AppRunner.withText(list.getChildAt(c), title) != null) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The phone's contacts: one row with the picked number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection, and returns one row in the NUMBER column
         * holding whatever pickedNumber is when the query runs.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {pickedNumber});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // Reports the phone-data item type for any URI.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used here: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
