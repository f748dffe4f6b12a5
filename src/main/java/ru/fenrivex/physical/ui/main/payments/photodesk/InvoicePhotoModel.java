package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.net.Uri;

/**
 * One invoice photo sent to the bank, as kept in the photodesk history: whose it was, from which
 * payer (asset id), with which comment, the photo's uri and when it was sent.
 */
public class InvoicePhotoModel {

    public final long customerId;
    public final String assetId;
    public final String comment;
    public final Uri uri;
    /** Milliseconds since the epoch. */
    public final long date;

    public InvoicePhotoModel(long customerId, String assetId, String comment, Uri uri) {
        this(customerId, assetId, comment, uri, System.currentTimeMillis());
    }

    InvoicePhotoModel(long customerId, String assetId, String comment, Uri uri, long date) {
        this.customerId = customerId;
        this.assetId = assetId;
        this.comment = comment;
        this.uri = uri;
        this.date = date;
    }
}
