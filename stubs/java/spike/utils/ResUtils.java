// Stand-in for the maker's utility library (spike.utils.ResUtils), not available outside the maker.
package spike.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ResUtils {

    private ResUtils() {
    }

    /**
     * Density-independent pixels to whole pixels for the context's display, rounded to nearest.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
