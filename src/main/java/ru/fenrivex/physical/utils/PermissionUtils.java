/*
 * Reads the grant results of a runtime permission request: whether every permission was granted,
 * or at least one.
 */
package ru.fenrivex.physical.utils;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /** An empty result (the request was interrupted) grants nothing. */
    public static boolean grantedAll(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean grantedAny(int[] grantResults) {
        // Unlike grantedAll, an empty array is not checked here. It falls through the loop to
        // false anyway, because no entry is granted.
        if (grantResults == null) return false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }
}
