package ru.fenrivex.physical.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ru.fenrivex.physical.R;

import spike.views.Singletoast;

/**
 * Starts activities of other apps: a browser, the dialer, or any intent, telling the user when no
 * app can handle it.
 */
public final class Activities {

    private Activities() {
    }

    /** Opens the dialer with the number filled in; nothing is called without the user. */
    public static void makeCall(Context context, String phone) {
        safeStart(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Opens the URL in a browser. An empty or missing URL does nothing. */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        safeStart(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the intent, or shows a toast when no installed app handles it. */
    public static void safeStart(Context context, Intent intent) {
        // Outside an activity a new task is needed to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Singletoast.show(context, R.string.err_no_app);
        }
    }
}
