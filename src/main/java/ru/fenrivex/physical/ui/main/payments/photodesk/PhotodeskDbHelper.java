/*
 * Stores and reads the record of sent invoice photos, one row per photo, keyed by customer. Each
 * public query wraps its database work in Observable.fromCallable with subscribeOn the scheduler
 * given to the constructor. Nothing touches the database until a subscriber arrives, and each
 * subscription runs the work again. The table is created in onCreate the first time the file is
 * opened. An insert stores the model's uri as text, and a read parses it back with Uri.parse,
 * returning one customer's rows newest first.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;

/**
 * The photodesk history: one row per invoice photo sent, per customer. Every operation is a cold
 * Observable doing its work on the given scheduler when subscribed.
 */
public class PhotodeskDbHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "photodesk.db";

    public static final String TABLE_INVOICE_PHOTOS = "invoice_photos";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_ASSET_ID = "asset_id";
    public static final String COLUMN_COMMENT = "comment";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_DATE = "date";

    /**
     * asset_id and comment may hold null; the other data columns may not. AUTOINCREMENT keeps ids
     * growing, so rows that share a date can still be ordered by insertion.
     */
    private static final String SQL_CREATE_TABLE_INVOICE_PHOTOS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_INVOICE_PHOTOS + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_CUSTOMER_ID + " INTEGER NOT NULL, " +
            COLUMN_ASSET_ID + " TEXT, " +
            COLUMN_COMMENT + " TEXT, " +
            COLUMN_URI + " TEXT NOT NULL, " +
            COLUMN_DATE + " INTEGER NOT NULL" +
            ")";

    /**
     * The thread every query runs on, fixed for the helper's lifetime.
     */
    private final Scheduler scheduler;

    public PhotodeskDbHelper(Context context, Scheduler scheduler) {
        super(context, DB_NAME, null, DB_VERSION);
        this.scheduler = scheduler;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_INVOICE_PHOTOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /** Emits true once the row is written. */
    public Observable<Boolean> insertInvoicePhoto(InvoicePhotoModel model) {
        return Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CUSTOMER_ID, model.customerId);
            values.put(COLUMN_ASSET_ID, model.assetId);
            values.put(COLUMN_COMMENT, model.comment);
            values.put(COLUMN_URI, model.uri.toString());
            values.put(COLUMN_DATE, model.date);
            // getWritableDatabase may open or create the file here, on the scheduler's thread.
            // insertOrThrow raises SQLException when an insert fails, and that exception reaches
            // the subscriber as onError.
            return getWritableDatabase().insertOrThrow(TABLE_INVOICE_PHOTOS, null, values) != -1;
        }).subscribeOn(scheduler);
    }

    /** The customer's photos, newest first. */
    public Observable<List<InvoicePhotoModel>> getInvoicePhotos(long customerId) {
        return Observable.fromCallable(() -> {
            List<InvoicePhotoModel> result = new ArrayList<>();
            // The projection order fixes the indexes read below: 0 customer id, 1 asset id, 2
            // comment, 3 uri, 4 date. The id tie-break puts the later-inserted of two same-date
            // photos first. try-with-resources closes the cursor even if Uri.parse or a read
            // throws.
            try (Cursor cursor = getReadableDatabase().query(TABLE_INVOICE_PHOTOS,
                    new String[] {COLUMN_CUSTOMER_ID, COLUMN_ASSET_ID, COLUMN_COMMENT, COLUMN_URI, COLUMN_DATE},
                    COLUMN_CUSTOMER_ID + " = ?", new String[] {String.valueOf(customerId)},
                    null, null, COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC")) {
                while (cursor.moveToNext()) {
                    result.add(new InvoicePhotoModel(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            Uri.parse(cursor.getString(3)),
                            cursor.getLong(4)));
                }
            }
            // A customer with no rows gets an empty list, not an error.
            return result;
        }).subscribeOn(scheduler);
    }
}
