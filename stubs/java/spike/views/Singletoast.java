// Stand-in for the maker's utility library (spike.views.Singletoast), not available outside the
// maker: keeps at most one toast on screen; a new one replaces the previous.
package spike.views;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class Singletoast {

    private static Toast current;

    private Singletoast() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int text) {
        show(context, context.getText(text), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int text, int duration) {
        show(context, context.getText(text), duration);
    }

    /**
     * Cancels the toast shown by an earlier call before showing this one.
     */
    public static synchronized void show(Context context, CharSequence text, int duration) {
        if (current != null) current.cancel();
        current = Toast.makeText(context.getApplicationContext(), text, duration);
        current.show();
    }
}
