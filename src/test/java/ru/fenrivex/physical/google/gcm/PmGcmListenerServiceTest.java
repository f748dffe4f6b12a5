/*
 * Covers two push scenarios driven through PlayServicesHost, which is installed first and then
 * hands the app a payload map. The GIS GMP case logs in, registers the device and queues a message
 * for the customer's phone on PushServer. It then delivers a wake push holding only a type. The
 * news case delivers the whole news item in its payload. Each case waits for the posted
 * notification, opens its content intent and checks the screen reached and its title.
 */
package ru.fenrivex.physical.google.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.PlayServicesHost;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.news.NewsItemActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.ntfs.PushTest;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsViewActivity;
import ru.infosysco.push.Message;
import ru.infosysco.push.PushServer;

/** Pushes the phone receives for a device registered with the bank. */
@RunWith(RobolectricTestRunner.class)
public class PmGcmListenerServiceTest {

    /**
     * A GIS GMP push (wake type 1) shows the bank's new message as a notification, and
     * tapping it opens the notifications list at that message.
     */
    @Test
    public void gisGmpPushOpensTheInboxAtItsMessage() {
        PlayServicesHost.install();
        MainActivity main = LoginHelper.login("ivanov", "Qwerty123");
        // The push is meant for a device registered with the bank, so registration comes before
        // any message is queued.
        PushTest.register(main).finish();
        // The bank sends the customer a notice of a new state charge.
        Message notice = new Message();
        notice.type = "gisgmp";
        notice.layout = "text";
        notice.title = "Новое начисление ГИС ГМП";
        notice.msgHtml = "Штраф ГИБДД 500,00 ₽, УИН 18810177220000123456";
        // notice.messageId is not set in the test. It is read after delivery as the notification
        // id.
        PushServer.of(AppRunner.app()).queueMessage("+79180000001", notice);

        // The payload holds only the wake type, so the notification's text must come from the
        // message the app fetches.
        PlayServicesHost.deliver(Collections.singletonMap("type", "1"));
        NotificationManager manager = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted asynchronously. until polls for one under the message id, cast
        // to int because notification ids are ints.
        assertTrue(AppRunner.until(() -> shadowOf(manager).getNotification((int) notice.messageId) != null));
        Notification shown = shadowOf(manager).getNotification((int) notice.messageId);
        assertEquals(notice.msgHtml, String.valueOf(shown.extras.get(Notification.EXTRA_TEXT)));

        // The content intent is a PendingIntent. Its shadow exposes the wrapped Intent, which is
        // opened directly.
        Activity list = AppRunner.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(list instanceof NtfsListActivity);
        // awaitStart lets the list screen finish starting. In doing so it starts the message view
        // taken next from the queue.
        AppRunner.awaitStart();
        Activity view = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        assertTrue(view instanceof NtfsViewActivity);
        TextView title = view.findViewById(R.id.text_title);
        // The title fills in asynchronously. contentEquals compares it with whatever CharSequence
        // the TextView holds.
        assertTrue(AppRunner.until(() -> notice.title.contentEquals(title.getText())));
    }

    /** A news push (the bank's news topic) is shown as it comes, and tapping it opens that news. */
    @Test
    public void newsPushOpensTheNews() {
        PlayServicesHost.install();
        AppRunner.start();
        // The id 2 is also the notification id looked up below. The notification text is the
        // payload's message value.
        Map<String, String> news = new HashMap<>();
        news.put("type", "newsTopic");
        news.put("id", "2");
        news.put("title", "Новость банка");
        news.put("message", "Переводы по СБП без комиссии");
        PlayServicesHost.deliver(news);
        NotificationManager manager = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRunner.until(() -> shadowOf(manager).getNotification(2) != null));
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("Переводы по СБП без комиссии", String.valueOf(shown.extras.get(Notification.EXTRA_TEXT)));

        Activity item = AppRunner.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(item instanceof NewsItemActivity);
        TextView title = item.findViewById(R.id.text_title);
        // The expected title differs from the payload's title, so the news screen takes it from
        // the news it loads for id 2 and not from the push.
        assertTrue(AppRunner.until(() -> "Переводы по номеру телефона через СБП".contentEquals(title.getText())));
    }
}
