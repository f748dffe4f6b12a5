/*
 * Robolectric tests of the customer's correspondence with the bank. They cover a menu item held
 * back by a message the bank requires to be read, reading a bank message and its attachment, and
 * sending a reply and a new message. Robolectric starts no activity by itself: each step takes the
 * next intent from the application's queue, opens it with AppRunner.open, and hands any result
 * back with receiveResult. Those steps must keep the order in which the app expects them. The
 * checks read the first client's messages and sent messages in the bank store.
 */
package ru.fenrivex.physical.ui.main.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.main.messaging.bank.BankMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.customer.CustomerMessageActivity;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;
import ru.fenrivex.physical.ui.ntfs.PushTest;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.Store;

/** The customer's correspondence with the bank. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * A side menu item first offers the message the bank requires to be read; read, the item
     * opens, and the next time it opens at once.
     */
    @Test
    public void requiredMessageIsReadBeforeTheMenuItemOpens() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // While the required message is unread, tapping "Настройки" starts the required-message
        // screen instead of the settings.
        PushTest.click(main, "Настройки");
        AppRunner.awaitStart();
        Intent offered = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity offer = AppRunner.open(offered);
        assertTrue(offer instanceof RequiredMessageActivity);
        assertEquals("Изменение тарифов с 1-го числа", ((TextView) offer.findViewById(R.id.text_title)).getText().toString());
        offer.findViewById(R.id.btn_read).performClick();
        // The offer's result is handed to the main screen, which then starts the messaging screen
        // to read the message.
        shadowOf(main).receiveResult(offered, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        AppRunner.awaitStart();
        Intent read = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity messaging = AppRunner.open(read);
        // The messaging screen opens the required message itself, and followNext returns that
        // message screen.
        Activity message = AppRunner.followNext(messaging);
        assertTrue(message instanceof BankMessageActivity);
        // Opening the message marks 5001 as read at the bank.
        assertTrue(AppRunner.until(() -> !bankMessage("5001").unread));
        // Returning from messaging lets the main screen go on to the settings.
        shadowOf(main).receiveResult(read, shadowOf(messaging).getResultCode(), null);
        AppRunner.awaitStart();
        assertEquals(SettingsActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());

        // With 5001 read, the same tap starts the settings at once.
        PushTest.click(main, "Настройки");
        AppRunner.awaitStart();
        assertEquals(SettingsActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * "Сообщения банка" opens the messaging hub; the bank's messages are listed and one
     * opened is marked read; its attachment opens in another app with its text.
     */
    @Test
    public void bankMessageIsReadWithItsAttachment() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity messaging = PushTest.drawer(main, "Сообщения банка");
        assertTrue(messaging instanceof MessagingActivity);
        // Page 0 of the messaging pager lists the bank's messages, three for this client.
        RecyclerView list = page(messaging, 0);
        assertTrue(AppRunner.until(() -> list.getAdapter().getItemCount() == 3));
        row(list, "Ваша карта готова").performClick();
        AppRunner.awaitStart();
        Activity message = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Opening message 5002 marks it as read at the bank.
        assertTrue(AppRunner.until(() -> !bankMessage("5002").unread));
        View attachment = AppRunner.withText(message.findViewById(R.id.layout_attachments), "Памятка.txt");
        assertNotNull(attachment);
        attachment.performClick();
        // The view intent is started asynchronously after the tap, so the test waits until one is
        // queued.
        assertTrue(AppRunner.until(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null));
        Intent view = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The shared file's text must match the attachment's content exactly.
        assertEquals("Памятка держателя карты: храните ПИН-код отдельно от карты.", read(view));
    }

    /**
     * A reply to the bank's message and a new message are sent (one without text is refused
     * with the form's own message); both are among the customer's own messages, one opened.
     */
    @Test
    public void replyIsSentAndListedAmongMyMessages() {
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        Activity messaging = PushTest.drawer(main, "Сообщения банка");
        RecyclerView list = page(messaging, 0);
        assertTrue(AppRunner.until(() -> list.getAdapter().getItemCount() == 3));
        row(list, "Ваша карта готова").performClick();
        AppRunner.awaitStart();
        Activity message = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // Reply opens the create form with "Re: " before the message's title.
        message.findViewById(R.id.btn_reply).performClick();
        AppRunner.awaitStart();
        Activity create = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(create instanceof CreateMessageActivity);
        EditText subject = create.findViewById(R.id.edit_subject);
        EditText text = create.findViewById(R.id.edit_message);
        assertEquals("Re: Ваша карта готова", subject.getText().toString());
        // With an empty text, the form sets its own error on the text field.
        create.findViewById(R.id.btn_send).performClick();
        assertEquals("Введите текст сообщения", String.valueOf(text.getError()));
        text.setText("Когда можно забрать карту?");
        create.findViewById(R.id.btn_send).performClick();
        // A successful send closes the form and shows the confirmation toast.
        assertTrue(AppRunner.until(create::isFinishing));
        assertEquals("Сообщение отправлено в банк", ShadowToast.getTextOfLatestToast());
        // The reply is the first client's first sent message; its replyToId links it to 5002.
        Store.Message sent = StandInBank.of(AppRunner.app()).store.clients.get(0).sentMessages.get(0);
        assertEquals("5002", sent.replyToId);
        assertEquals("Когда можно забрать карту?", sent.content);

        message.finish();
        // The hub's own create button opens an empty form for a new message.
        messaging.findViewById(R.id.btn_create).performClick();
        AppRunner.awaitStart();
        Intent write = shadowOf(AppRunner.app()).getNextStartedActivity();
        Activity form = AppRunner.open(write);
        ((EditText) form.findViewById(R.id.edit_subject)).setText("Справка о счёте");
        ((EditText) form.findViewById(R.id.edit_message)).setText("Прошу выдать справку о состоянии счёта.");
        form.findViewById(R.id.btn_send).performClick();
        assertTrue(AppRunner.until(form::isFinishing));
        // The form's result goes back to the hub, which should then list both sent messages on
        // page 1.
        shadowOf(messaging).receiveResult(write, shadowOf(form).getResultCode(), null);
        RecyclerView mine = page(messaging, 1);
        // Page 1 holds the customer's own messages: the reply and the new one, two in all.
        assertTrue(AppRunner.until(() -> mine.getAdapter().getItemCount() == 2));
        assertTrue(AppRunner.until(() -> AppRunner.withText(mine, "Справка о счёте") != null));
        row(mine, "Справка о счёте").performClick();
        AppRunner.awaitStart();
        Activity own = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(own instanceof CustomerMessageActivity);
        assertEquals("Справка о счёте", ((TextView) own.findViewById(R.id.text_title)).getText().toString());
        // The reply must also be in the list, shown under its "Re:" subject.
        assertNotNull(row(mine, "Re: Ваша карта готова"));
    }

    /**
     * Looks up the first client's message by id and fails with the id if none matches.
     */
    private static Store.Message bankMessage(String id) {
        for (Store.Message m : StandInBank.of(AppRunner.app()).store.clients.get(0).messages) {
            if (m.id.equals(id)) return m;
        }
        throw new AssertionError(id);
    }

    /**
     * Takes the page's fragment from the pager's adapter, waits until it has a view, and returns
     * the first RecyclerView in that view.
     */
    private static RecyclerView page(Activity messaging, int index) {
        ViewPager pager = messaging.findViewById(R.id.pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        AppRunner.until(() -> page.getView() != null);
        return AppRunner.find(page.getView(), RecyclerView.class);
    }

    /**
     * Climbs from the view showing the text to the list's direct child, the row that handles the
     * click; fails with the text if no view shows it.
     */
    private static View row(RecyclerView list, String text) {
        View row = AppRunner.withText(list, text);
        assertNotNull(text, row);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The text of the file the app shares (its FileProvider's "cache" root is the cache directory). */
    private static String read(Intent view) {
        try {
            // The URI path begins with "/cache/" and the rest is the path under the cache
            // directory, so "/cache/a.txt" is read from getCacheDir()/a.txt.
            File file = new File(AppRunner.app().getCacheDir(), view.getData().getPath().substring("/cache/".length()));
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any error reading the file, or a missing URI, becomes an AssertionError, so the test
            // fails with the cause attached.
            throw new AssertionError(e);
        }
    }
}
