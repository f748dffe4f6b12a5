package ru.fenrivex.physical.utils.content;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Something handed to the app from outside (a link, a shared file) that is opened once the
 * customer is logged in.
 */
public interface ExternalResource extends Parcelable {

    Intent getIntent(Context context);
}
