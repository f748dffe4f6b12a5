/*
 * Receives Firebase push messages and turns them into notifications. A message whose type entry is
 * the news topic becomes one notification built directly from the payload and is routed with wake
 * type "5". Any other message fetches and saves pending messages through NtfsUtils, and each
 * fetched message is passed to the auth code manager and then shown. sendNotification builds
 * custom small and big RemoteViews, picks the tap target by wake type, and posts under the message
 * id, or under one fixed id for "SMS" layouts. Fields are injected in onCreate, before any message
 * is handled.
 */
package ru.fenrivex.physical.google.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.flavor.NewsWakeIntent;
import ru.fenrivex.physical.google.deps.components.Injector;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;
import ru.fenrivex.physical.ui.ntfs.NtfsUtils;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.infosysco.push.Message;
import ru.infosysco.push.PushApiClient;
import ru.isfront.api.IsFrontApi;

import rx.Observer;

import timber.log.Timber;

public class PmGcmListenerService extends FirebaseMessagingService {

    private static final String PUSH_NEWS_TYPE = "newsTopic";
    private static final String WAKE_TYPE = "type";
    /**
     * A fixed notification id shared by every message whose layout is exactly "SMS", so each new
     * one replaces the last.
     */
    private static final int SMS_PUSH_OTP = 1235433;

    @Inject
    PushApiClient pushApiClient;

    @Inject
    IsFrontApi api;

    @Inject
    NotificationsDbHelper dbHelper;

    @Inject
    NotificationManagerCompat notificationManager;

    @Inject
    NtfsStore store;

    @Inject
    AuthCodeManager authCodeManager;

    @Override
    public void onCreate() {
        // Injection runs right after super.onCreate, so the fields are set before
        // onMessageReceived uses them.
        super.onCreate();
        ((Injector) App.injector()).inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.d("onMessageReceived: %s", remoteMessage.getData());
        final Map<String, String> data = remoteMessage.getData();

        // Stays "0" when the payload has no type entry; any value other than "5" later opens the
        // notifications list.
        String wakeType = "0";

        // У нас либо пуш новостей, либо пуш для всех остальных сервисов
        if (data.containsKey(WAKE_TYPE)) {
            wakeType = data.get(WAKE_TYPE);
        }

        // Reading the key again is harmless when it is missing, because equals with a null
        // argument returns false.
        if (PUSH_NEWS_TYPE.equals(data.get(WAKE_TYPE))) {
            Message message = new Message();
            message.title = data.get("title");
            // A missing or non-numeric id makes Long.parseLong throw out of this method.
            message.messageId = Long.parseLong(data.get("id"));
            message.msgHtml = data.get("message");
            // "nesms" is neither "sms" in any case nor "SMS", so sendNotification shows msgHtml
            // and posts under the message id.
            message.layout = "nesms";
            wakeType = "5";
            // Boolean.parseBoolean gives false for a missing value and for anything other than
            // "true" in any letter case.
            sendNotification(message, wakeType, Boolean.parseBoolean(data.get("nag")));
            return;
        }

        // Copied to a final local so the anonymous observer can capture it.
        final String finalWakeType = wakeType;
        NtfsUtils.getAndSaveMessages(pushApiClient, store, dbHelper)
                .subscribe(new Observer<Message>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("finished receiving");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "onMessageReceived:");
                    }

                    @Override
                    public void onNext(Message message) {
                        // Each fetched message's code and number go to the auth code manager
                        // before its notification is shown.
                        authCodeManager.post(message.code, String.valueOf(message.messageNumber));
                        sendNotification(message, finalWakeType);
                    }
                });
    }

    /**
     * Show notification for the message
     */
    private void sendNotification(Message message, String wakeType) {
        // Path for messages that are not news: nag is always false here.
        sendNotification(message, wakeType, false);
    }

    /**
     * Show notification for the message
     */
    @SuppressWarnings("deprecation")
    private void sendNotification(Message message, String wakeType, Boolean nag) {
        final Context ctx = getApplicationContext();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "default");

        builder.setSmallIcon(R.drawable.ic_tab_main_normal);
        builder.setContentTitle(message.title);

        final RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
        smallView.setImageViewResource(R.id.nSmallIcon, R.drawable.ic_tab_main_normal);
        smallView.setTextViewText(R.id.nTitle, message.title);
        final RemoteViews bigView;
        // Below Android 12 the big layout gets its icon set explicitly; from Android 12 on a
        // different layout is used and no icon is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            bigView = new RemoteViews(getPackageName(), R.layout.notification_big);
            bigView.setImageViewResource(R.id.nSmallIcon, R.drawable.ic_tab_main_normal);
        } else {
            bigView = new RemoteViews(getPackageName(), R.layout.notification_big_new);
        }
        bigView.setTextViewText(R.id.nTitle, message.title);

        // A layout of "sms" in any letter case shows the ticker text, and anything else shows the
        // HTML body; the id choice below compares case-sensitively, so "sms" and "SMS" are posted
        // under different ids.
        if (message.layout.equalsIgnoreCase("sms")) {
            builder.setContentText(message.ticker);
            smallView.setTextViewText(R.id.nMessage, message.ticker);
            bigView.setTextViewText(R.id.nMessage, message.ticker);
        } else {
            builder.setContentText(message.msgHtml);
            smallView.setTextViewText(R.id.nMessage, message.msgHtml);
            bigView.setTextViewText(R.id.nMessage, message.msgHtml);
        }

        try {
            // The time must match this pattern with milliseconds; a null or non-matching value
            // goes to the catch branch, which shows the current time instead.
            final Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).parse(message.time);
            smallView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_TIME));
            bigView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_TIME));
        } catch (final Exception exception) {
            bigView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            smallView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        }

        // The custom collapsed view is set only below Android 12; newer versions get the primary
        // color and the standard collapsed view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            builder.setCustomContentView(smallView);
        } else {
            builder.setColor(ContextCompat.getColor(ctx, R.color.colorPrimary));
        }
        builder.setCustomBigContentView(bigView);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        final Intent resultIntent;
        // "5" opens the news screen with the id and nag flag; every other value, including the
        // default "0", opens the notifications list at the message id.
        switch (wakeType) {
            case "5":
                resultIntent = new NewsWakeIntent().getWakeIntent(ctx, message.messageId, nag, wakeType);
                break;
            default:
                resultIntent = NtfsListActivity.getStartIntent(ctx, message.messageId);
                break;
        }
        // setFlags replaces any flags already on the Intent with single-top alone.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is only passed from API 23 on. The request code is the id cast to int,
        // keeping the low 32 bits, so an id of 4294967297 becomes 1. ONE_SHOT lets the tap fire
        // once, and UPDATE_CURRENT refreshes the extras of a matching PendingIntent.
        final PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getActivity(ctx, (int) message.messageId, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(ctx, (int) message.messageId, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // Only an exact "SMS" layout uses the fixed id, and the cancel removes the previous
        // notification before the new one is posted.
        if ("SMS".equals(message.layout)) {
            notificationManager.cancel(SMS_PUSH_OTP);
            notificationManager.notify(SMS_PUSH_OTP, builder.build());
        } else {
            notificationManager.notify((int) message.messageId, builder.build());
        }
    }
}
