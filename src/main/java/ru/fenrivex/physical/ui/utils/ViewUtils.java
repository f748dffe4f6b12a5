package ru.fenrivex.physical.ui.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Enables or disables every view below the group, at any depth. The group itself is left as
     * it is.
     */
    public static void enableDescendants(ViewGroup group, boolean enabled) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                enableDescendants((ViewGroup) child, enabled);
            }
        }
    }
}
