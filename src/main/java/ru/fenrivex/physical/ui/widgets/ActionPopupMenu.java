/*
 * Extends PopupMenu with a list of listeners. addAction appends a listener and adds a menu item
 * whose id and order both equal that listener's index. The one click handler set in the
 * constructor finds the listener by item id. Builder creates the menu with its anchor at once,
 * turns string resources or document specs into titles, and show() displays the menu and returns
 * it.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.documents.IDocumentSpec;

/**
 * Popup list of actions anchored to a view; each entry runs its own listener when picked.
 * Built with {@link Builder}: {@code Builder.from(context, anchor).add(...).add(...).show()}.
 */
public class ActionPopupMenu extends PopupMenu {

    private final List<OnActionClickListener> listeners = new ArrayList<>();

    ActionPopupMenu(Context context, View anchor) {
        super(context, anchor);
        // The item id is the index of its listener.
        setOnMenuItemClickListener(item -> {
            // Items are only added through addAction, so every item id is a valid index here.
            final OnActionClickListener listener = listeners.get(item.getItemId());
            // A null listener is stored like any other and simply skipped on click.
            if (listener != null) listener.onActionClick(item);
            // Returning true marks the click as handled.
            return true;
        });
    }

    void addAction(CharSequence title, OnActionClickListener listener) {
        // The third action added gets id 2 and order 2, so entries appear in the order they were
        // added.
        final int id = listeners.size();
        listeners.add(listener);
        getMenu().add(Menu.NONE, id, id, title);
    }

    public interface OnActionClickListener {
        void onActionClick(MenuItem item);
    }

    public static class Builder {

        private final Context context;
        private final ActionPopupMenu menu;

        private Builder(Context context, View anchor) {
            this.context = context;
            this.menu = new ActionPopupMenu(context, anchor);
        }

        public static Builder from(Context context, View anchor) {
            return new Builder(context, anchor);
        }

        /**
         * Both public overloads resolve their titles and end up here.
         */
        private Builder add(CharSequence title, OnActionClickListener listener) {
            menu.addAction(title, listener);
            return this;
        }

        public Builder add(@StringRes int title, OnActionClickListener listener) {
            return add(context.getString(title), listener);
        }

        /**
         * The entry is titled with the spec's default title.
         */
        public Builder add(IDocumentSpec spec, OnActionClickListener listener) {
            return add(spec.getDefaultTitle(context), listener);
        }

        /**
         * The menu is returned so the caller can keep it, for example to dismiss it later.
         */
        public ActionPopupMenu show() {
            menu.show();
            return menu;
        }
    }
}
