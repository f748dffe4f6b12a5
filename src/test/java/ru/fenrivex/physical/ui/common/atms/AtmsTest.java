/*
 * On the info screen's ATM tab, grants the location permission, feeds a simulated GPS fix beside
 * one ATM, then checks the list order, the distance labels, the expanded details and the route
 * intent. The permission is answered before the location is simulated, and the list is read only
 * after both.
 */
package ru.fenrivex.physical.ui.common.atms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.R;

/** The ATMs tab with the location allowed lists the ATMs nearest first, with schedule and route. */
@RunWith(RobolectricTestRunner.class)
public class AtmsTest {

    @Test
    public void nearestAtmFirstWithScheduleAndRoute() {
        Activity info = AppRunner.start();
        ViewPager pager = info.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        AppRunner.run(500);
        // The permission request is answered yes after 500 ms, once the tab has had time to ask.
        AppRunner.answerPermissionRequest(info, true);
        AppRunner.run(300);

        // The phone finds itself beside the ATM in the "Галерея" mall.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.0402);
        here.setLongitude(38.9767);
        here.setAccuracy(10);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
        // carries a current time.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        RecyclerView list = pager.getChildAt(2).findViewById(R.id.list);
        // Waits for at least two rows, both in the adapter and laid out, since the second row's
        // distance is read below.
        assertTrue(AppRunner.until(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1));
        View nearest = list.getChildAt(0);
        assertTrue(text(nearest, R.id.text_address).contains("ул. Головатого, 313"));
        // The fix sits at the ATM's own coordinates, so the nearest row shows zero in the app's
        // metres format.
        assertEquals(String.format(info.getString(R.string.atms_distance_meters), 0), text(nearest, R.id.text_distance));
        assertTrue(text(list.getChildAt(1), R.id.text_distance).length() > 0);

        // Tapping the row expands it; the row is fetched again after the redraw.
        nearest.performClick();
        AppRunner.run(200);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_details).getVisibility());
        assertTrue(text(row, R.id.text_schedule_full).contains("10:00"));
        row.findViewById(R.id.btn_route).performClick();
        Intent route = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route link carries the ATM's coordinates with six decimals, so 45.0402 appears as
        // 45.040200.
        assertTrue(route.getDataString(), route.getDataString().contains("daddr=45.040200,38.976700"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
