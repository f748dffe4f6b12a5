/*
 * Describes one drawer entry whose type, title and icon are fixed at build time, while the badge
 * count can change later through setCount. Instances come only from Builder, which turns a string
 * resource into text at once with its Context. Items sort by their DrawerItemType.
 */
package ru.fenrivex.physical.ui.main.drawer;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * An entry of the main screen's side drawer: its type (which also fixes its place, in the order of
 * DrawerItemType), title, icon and the badge count (0 shows no badge).
 */
public class DrawerItem implements Comparable<DrawerItem> {

    private final DrawerItemType type;
    private final String title;
    @DrawableRes
    private final int icon;
    /**
     * The only mutable field; DrawerAdapter.setCount changes it and then redraws the row.
     */
    private int count;

    /**
     * Private, so the Builder is the only way to create an item.
     */
    private DrawerItem(DrawerItemType type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public DrawerItemType getDrawerItemType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int compareTo(@NonNull DrawerItem other) {
        // Ordering comes entirely from DrawerItemType; titles and counts play no part.
        return type.compareTo(other.type);
    }

    public static class Builder {
        private final Context context;
        private DrawerItemType type;
        private String title;
        private int icon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(DrawerItemType type) {
            this.type = type;
            return this;
        }

        /**
         * The text is looked up immediately, so it is in the Context's language at the time of
         * this call.
         */
        public Builder setTitle(@StringRes int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Only the type is checked: a missing title stays null and a missing icon stays 0.
         */
        public DrawerItem build() {
            if (type == null) {
                throw new IllegalStateException("DrawerItem needs a type");
            }
            return new DrawerItem(type, title, icon);
        }
    }
}
