package ru.fenrivex.physical.ui.main.products.base;

import android.view.View;

import androidx.annotation.StringRes;

/**
 * One tab of a product screen (actions, properties, requisites, statement). All tabs of a screen
 * are added to one container; only the selected one is shown.
 */
public interface ProductTab {

    @StringRes
    int getTabTitle();

    View getTabView();

    /** Shows the tab (true) or hides it (false). A tab may start loading when first selected. */
    void select(boolean selected);
}
