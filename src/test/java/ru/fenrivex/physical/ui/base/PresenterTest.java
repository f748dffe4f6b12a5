package ru.fenrivex.physical.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.info.InfoActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.isfront.bank.StandInBank;

/** A request refused because the bank no longer knows the session ends the session instead of showing an error. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    @Test
    public void invalidSessionEndsTheSession() {
        Activity main = LoginHelper.demo(AppRunner.start());
        assertTrue(main instanceof MainActivity);
        // The session is closed on the bank's side only, by the id the app's API holds, so the app
        // still treats itself as logged in.
        StandInBank.of(AppRunner.app()).closeSession(App.core().getIsFrontApi().getSessionId());

        ViewPager pager = main.findViewById(R.id.pager);
        // Page index 3 is the tab with the history filter; its view is taken from the adapter's
        // fragment to reach the filter controls.
        pager.setCurrentItem(3);
        View history = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        history.findViewById(R.id.filter_header).performClick();
        AppRunner.run(100);
        // Confirming the filter sends the request the bank now refuses.
        history.findViewById(R.id.filter_confirm).performClick();
        // The result of until is not asserted; the assertions below fail if the session never
        // ended.
        AppRunner.until(() -> !App.core().getSession().isActive());

        assertFalse(App.core().getSessionController().isRunning());
        assertFalse(App.core().getSession().isActive());
        assertEquals(InfoActivity.class.getName(),
                shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
