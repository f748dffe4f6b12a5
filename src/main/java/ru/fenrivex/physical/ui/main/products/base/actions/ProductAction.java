package ru.fenrivex.physical.ui.main.products.base.actions;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of a product's actions tab: its title and icon, what a click does, and how to stop
 * whatever it started when the tab goes away.
 *
 * @param <T> the product the action works on
 */
public interface ProductAction<T> {

    void execute(Context context, T product);

    @DrawableRes
    int getActionIcon();

    @StringRes
    int getActionTitle();

    /** Drops running requests and open dialogs; called when the actions tab leaves the window. */
    void cancel();
}
