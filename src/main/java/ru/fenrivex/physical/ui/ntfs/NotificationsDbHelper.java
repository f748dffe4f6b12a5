/*
 * Keeps push notification messages in a single SQLite table. Each operation returns an Observable
 * that does the database work only when subscribed, on the injected scheduler if one was given.
 * Writes also push a signed change count into a shared subject exposed by updates(): 1 for insert
 * or update, -1 for delete, and the number of removed rows for wipe. Read operations turn cursor
 * rows into NotificationMessage objects through parseMessage. Single-message operations address
 * rows by the message_id column, not by the autoincrement id.
 */
package ru.fenrivex.physical.ui.ntfs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ru.infosysco.push.Message;

import rx.Observable;
import rx.Scheduler;
import rx.exceptions.Exceptions;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import timber.log.Timber;

public class NotificationsDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases the next time
     * they are opened.
     */
    public static final int DB_VERSION = 4;
    public static final String DB_NAME = "notifications.db";

    public static final String TABLE_MESSAGES = "messages";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_MESSAGE_NUMBER = "message_number";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_TIMEOUT = "timeout";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE_BODY = "message_body";
    public static final String COLUMN_LAYOUT = "layout";
    public static final String COLUMN_TICKER_TEXT = "ticker_text";
    public static final String COLUMN_UNREAD = "unread";
    public static final String COLUMN_TYPE = "type";

    /**
     * unread holds 0 or 1. time is TEXT, so the ORDER BY in getMessages sorts by string
     * comparison, not by numeric time.
     */
    public static final String SQL_CREATE_TABLE_NOTIFICATIONS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGES + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_MESSAGE_ID + " INTEGER, " +
            COLUMN_MESSAGE_NUMBER + " INTEGER, " +
            COLUMN_TIME + " TEXT, " +
            COLUMN_CODE + " TEXT, " +
            COLUMN_TIMEOUT + " TEXT, " +
            COLUMN_TITLE + " TEXT, " +
            COLUMN_MESSAGE_BODY + " TEXT, " +
            COLUMN_LAYOUT + " TEXT, " +
            COLUMN_TICKER_TEXT + " TEXT, " +
            COLUMN_UNREAD + " INTEGER, " +
            COLUMN_TYPE + " TEXT" +
            ")";

    /**
     * Serialized so that writes running on different threads do not overlap their onNext calls. As
     * a PublishSubject, it sends each subscriber only the changes made after that subscriber
     * joined.
     */
    private final Subject<Integer, Integer> updates = PublishSubject.<Integer>create().toSerialized();
    private final Scheduler scheduler;

    public NotificationsDbHelper(final Context context, final Scheduler scheduler) {
        super(context, DB_NAME, null, DB_VERSION);
        this.scheduler = scheduler;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Only runs for a new database; existing ones go through onUpgrade instead.
        db.execSQL(SQL_CREATE_TABLE_NOTIFICATIONS);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Any version increase runs the same statement, which adds the type column with NULL for
        // rows already stored.
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + COLUMN_TYPE + " TEXT DEFAULT NULL");
        }
    }

    /**
     * Stores every message field plus the unread flag as 0 or 1, signals 1 on updates(), then
     * emits true and completes. Non-fatal exceptions go to onError while subscribed. Fatal ones
     * are rethrown by throwIfFatal.
     */
    public Observable<Boolean> insertMessage(final Message message, final boolean unread) {
        return Observable.<Boolean>create(s -> {
            final SQLiteDatabase db = getWritableDatabase();
            try {
                final ContentValues values = new ContentValues();
                values.put(COLUMN_MESSAGE_ID, message.messageId);
                values.put(COLUMN_MESSAGE_NUMBER, message.messageNumber);
                values.put(COLUMN_TIME, message.time);
                values.put(COLUMN_CODE, message.code);
                values.put(COLUMN_TIMEOUT, message.timeout);
                values.put(COLUMN_TITLE, message.title);
                values.put(COLUMN_MESSAGE_BODY, message.msgHtml);
                values.put(COLUMN_LAYOUT, message.layout);
                values.put(COLUMN_TICKER_TEXT, message.tickerText);
                values.put(COLUMN_UNREAD, unread ? 1 : 0);
                values.put(COLUMN_TYPE, message.type);

                Timber.d("insertMessage: %d -> %b", message.messageId, unread);

                db.insert(TABLE_MESSAGES, null, values);
                // The change signal goes out before the subscriber's own true, so update listeners
                // may re-query before the caller's callback runs.
                updates.onNext(1);

                if (!s.isUnsubscribed()) {
                    s.onNext(true);
                    s.onCompleted();
                }
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }

    /**
     * Matches on message_id, so every row sharing that message id is removed. The signal is always
     * -1, whatever the number of rows actually deleted.
     */
    public Observable<Boolean> deleteMessage(final long id) {
        return Observable.<Boolean>create(s -> {
            final SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete(TABLE_MESSAGES, COLUMN_MESSAGE_ID + "=" + id, null);
                updates.onNext(-1);

                if (!s.isUnsubscribed()) {
                    s.onNext(true);
                    s.onCompleted();
                }
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }

    /**
     * Changes only the unread flag, for all rows with that message_id. It signals 1 as a generic
     * change notice.
     */
    public Observable<Boolean> updateMessage(final long id, final boolean unread) {
        return Observable.<Boolean>create(s -> {
            final SQLiteDatabase db = getWritableDatabase();
            try {
                final ContentValues values = new ContentValues();
                values.put(COLUMN_UNREAD, unread ? 1 : 0);
                db.update(TABLE_MESSAGES, values, COLUMN_MESSAGE_ID + "=" + id, null);
                updates.onNext(1);

                if (!s.isUnsubscribed()) {
                    s.onNext(true);
                    s.onCompleted();
                }
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }

    /**
     * Emits the first row whose message_id matches. If no row matches, it fails with
     * IllegalArgumentException.
     */
    public Observable<NotificationMessage> getMessage(final long id) {
        return Observable.<NotificationMessage>create(s -> {
            final SQLiteDatabase db = getReadableDatabase();
            try {
                final Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGES + " WHERE " +
                        COLUMN_MESSAGE_ID + "=" + id, null);

                NotificationMessage message = null;
                try {
                    // An early return here still closes the cursor through the finally block, and
                    // nothing is emitted.
                    if (s.isUnsubscribed()) {
                        return;
                    }

                    if (cursor.moveToNext()) {
                        message = parseMessage(cursor);
                    }
                } finally {
                    cursor.close();
                }

                if (message != null) {
                    s.onNext(message);
                    s.onCompleted();
                } else {
                    s.onError(new IllegalArgumentException());
                }
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }


    /**
     * A null or empty type returns all rows. "user" returns rows typed "user" plus untyped ones.
     * Any other type must match exactly. Results come newest first by the text time.
     */
    public Observable<List<NotificationMessage>> getMessages(final String type) {
        return Observable.<List<NotificationMessage>>create(s -> {
            final SQLiteDatabase db = getReadableDatabase();
            try {
                final List<NotificationMessage> list = new ArrayList<>();
                final Cursor cursor;
                if (type != null && !type.isEmpty()) {
                    // "user" messages also include those stored without a type
                    if ("user".equals(type)) {
                        cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGES + " WHERE " +
                                COLUMN_TYPE + "=?" + " OR " + COLUMN_TYPE + " IS NULL " +
                                "ORDER BY " + COLUMN_TIME + " DESC", new String[]{type});
                    } else {
                        cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGES + " WHERE " +
                                COLUMN_TYPE + "=?" +
                                " ORDER BY " + COLUMN_TIME + " DESC", new String[]{type});
                    }
                } else {
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_MESSAGES + " ORDER BY " + COLUMN_TIME + " DESC", null);
                }

                try {
                    if (s.isUnsubscribed()) {
                        return;
                    }

                    // moveToFirst returns false on an empty result, so an empty list is emitted
                    // rather than an error.
                    if (cursor.moveToFirst()) {
                        do {
                            final NotificationMessage message = parseMessage(cursor);
                            Timber.d("getMessages: %d -> %b", message.messageId, message.unread);
                            list.add(message);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }

                s.onNext(list);
                s.onCompleted();
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }

    /**
     * Deletes every row and signals the real count of removed rows, for example 5 if five were
     * stored or 0 on an empty table.
     */
    public Observable<Boolean> wipeMessages() {
        return Observable.<Boolean>create(s -> {
            final SQLiteDatabase db = getWritableDatabase();
            try {
                final int affectedRows = db.delete(TABLE_MESSAGES, null, null);
                updates.onNext(affectedRows);

                if (!s.isUnsubscribed()) {
                    s.onNext(true);
                    s.onCompleted();
                }
            } catch (final Exception e) {
                Exceptions.throwIfFatal(e);
                if (!s.isUnsubscribed()) {
                    s.onError(e);
                }
            }
        }).compose(withScheduler());
    }

    /**
     * Hot stream of change signals from the write methods. It never replays past changes.
     */
    public Observable<Integer> updates() {
        return updates;
    }

    /**
     * Looks up column indices by name on each call, so the result does not depend on the column
     * order returned by SELECT *. unread is true only when the stored value is exactly 1.
     */
    private static NotificationMessage parseMessage(final Cursor cursor) {
        final NotificationMessage message = new NotificationMessage();
        final int idColumn = cursor.getColumnIndex(COLUMN_ID);
        final int messageIdColumn = cursor.getColumnIndex(COLUMN_MESSAGE_ID);
        final int messageNumberColumn = cursor.getColumnIndex(COLUMN_MESSAGE_NUMBER);
        final int timeColumn = cursor.getColumnIndex(COLUMN_TIME);
        final int codeColumn = cursor.getColumnIndex(COLUMN_CODE);
        final int timeoutColumn = cursor.getColumnIndex(COLUMN_TIMEOUT);
        final int titleColumn = cursor.getColumnIndex(COLUMN_TITLE);
        final int messageBodyColumn = cursor.getColumnIndex(COLUMN_MESSAGE_BODY);
        final int layoutColumn = cursor.getColumnIndex(COLUMN_LAYOUT);
        final int tickerTextColumn = cursor.getColumnIndex(COLUMN_TICKER_TEXT);
        final int unreadColumn = cursor.getColumnIndex(COLUMN_UNREAD);
        final int typeColumn = cursor.getColumnIndex(COLUMN_TYPE);
        message.id = cursor.getInt(idColumn);
        message.messageId = cursor.getInt(messageIdColumn);
        message.messageNumber = cursor.getInt(messageNumberColumn);
        message.time = cursor.getString(timeColumn);
        message.code = cursor.getString(codeColumn);
        message.timeout = cursor.getString(timeoutColumn);
        message.title = cursor.getString(titleColumn);
        message.msgHtml = cursor.getString(messageBodyColumn);
        message.layout = cursor.getString(layoutColumn);
        message.tickerText = cursor.getString(tickerTextColumn);
        message.unread = cursor.getInt(unreadColumn) == 1;
        message.type = cursor.getString(typeColumn);
        return message;
    }

    /**
     * With a null scheduler the work runs on whichever thread subscribes.
     */
    private <T> Observable.Transformer<T, T> withScheduler() {
        return o -> scheduler != null ? o.subscribeOn(scheduler) : o;
    }
}
