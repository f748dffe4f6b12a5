/*
 * Taps the guide button on the info screen and checks that WebViewActivity opens and that its web
 * view last loaded the bank's page.
 */
package ru.fenrivex.physical.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;

/** The login form's guide opens the bank's page inside the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void guideOpensInAppPage() {
        Activity info = AppRunner.start();
        info.findViewById(R.id.btn_guide).performClick();
        Activity page = AppRunner.followNext(info);
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.web_content);
        // The shadow web view records the URL passed to it, so the check needs no page to be
        // fetched.
        assertEquals("https://bank.example/mp", shadowOf(web).getLastLoadedUrl());
    }
}
