/*
 * Static helpers for the help options menu: one inflates it with item icons shown, the other
 * handles a selected item. Handling a selected item reads the app config to dial the support phone
 * number or open the website or a social network page. They are meant to be called from an
 * activity's menu callbacks, and their boolean results follow the Android menu contract.
 */
package ru.fenrivex.physical.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.ui.Activities;

/**
 * MenuBuilder.setOptionalIconsVisible is a restricted support-library API, hence the suppression.
 */
@SuppressLint("RestrictedApi")
public final class HelpMenu {

    /**
     * The class is not meant to be instantiated; even a reflective constructor call fails here.
     */
    private HelpMenu() {
        throw new AssertionError();
    }

    /**
     * Icons in overflow items are forced visible only when the menu is a MenuBuilder; any other
     * Menu type is left as inflated. Returning true tells the caller to show the menu.
     */
    public static boolean onCreateOptionsMenu(@NonNull MenuInflater inflater, @NonNull Menu menu) {
        inflater.inflate(R.menu.help, menu);
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        return true;
    }

    public static boolean onOptionsItemSelected(@NonNull Context context, @NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_contact_support:
                Activities.makeCall(context, App.core().getConfig().getContactPhone());
                return true;
            case R.id.action_visit_website:
                Activities.openUrl(context, App.core().getConfig().getSiteUrl());
                return true;
            default:
                // The social network items are handled only when the config is not null; otherwise
                // the selection is reported as unhandled.
                Config config = App.core().getConfig();
                if (config == null) { return false; }

                switch (item.getItemId()) {
                    case R.id.action_visit_vk:
                        Activities.openUrl(context, config.getVkUrl());
                        return true;
                    case R.id.action_visit_facebook:
                        Activities.openUrl(context, config.getFacebookUrl());
                        return true;
                    case R.id.action_visit_instagram:
                        Activities.openUrl(context, config.getInstagramUrl());
                        return true;
                    // Returning false for unknown ids lets the caller pass the item on to other
                    // handlers.
                    default: return false;
                }
        }
    }
}
