/*
 * Abstract contract for building the Intent a notification tap opens, from an id and wake type,
 * optionally with a nag flag.
 */
package ru.fenrivex.physical.flavor;

import android.content.Context;
import android.content.Intent;

public abstract class BaseWakeIntent {
    public abstract Intent getWakeIntent(Context context, long id, String wakeType);

    public abstract Intent getWakeIntent(Context context, long id, Boolean nag, String wakeType);
}
