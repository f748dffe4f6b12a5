/*
 * Clicks each help menu item on the info screen and compares the intent it starts with the app
 * config held by StandInBank.
 */
package ru.fenrivex.physical.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;
import ru.isfront.bank.StandInBank;

/** The info screen's help menu calls support and opens the bank's site and social pages from the bank's config. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {

    @Test
    public void supportSiteAndSocialPages() {
        Activity info = AppRunner.start();
        JsonObject config = StandInBank.of(AppRunner.app()).store.appConfig;

        Intent call = click(info, R.id.action_contact_support);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent's data must be "tel:" followed by contactPhone exactly as the config
        // holds it.
        assertEquals("tel:" + config.get("contactPhone").getAsString(), call.getData().toString());
        assertEquals(config.get("siteUrl").getAsString(), click(info, R.id.action_visit_website).getDataString());
        assertEquals(config.get("vkUrl").getAsString(), click(info, R.id.action_visit_vk).getDataString());
        assertEquals(config.get("facebookUrl").getAsString(), click(info, R.id.action_visit_facebook).getDataString());
        assertEquals(config.get("instagramUrl").getAsString(), click(info, R.id.action_visit_instagram).getDataString());
    }

    /**
     * Clicks the item, then takes the next started intent from the shadow application. This is
     * null if the item started nothing, and the caller's assert then fails.
     */
    private static Intent click(Activity screen, int item) {
        shadowOf(screen).clickMenuItem(item);
        return shadowOf(AppRunner.app()).getNextStartedActivity();
    }
}
