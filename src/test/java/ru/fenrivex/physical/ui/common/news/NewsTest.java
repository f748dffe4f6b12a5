package ru.fenrivex.physical.ui.common.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.Store;

/** The news tab lists the bank's news, newest first, dated in Russian; a news item opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void newsListAndItem() throws Exception {
        Activity main = LoginHelper.demo(AppRunner.start());
        assertTrue(main instanceof MainActivity);
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(4);
        AppRunner.run(300);
        // The list is found by type inside the fifth page rather than by id.
        RecyclerView list = AppRunner.find(pager.getChildAt(4), RecyclerView.class);
        StandInBank bank = StandInBank.of(AppRunner.app());
        assertTrue(AppRunner.until(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // Every stored news item must appear, so the adapter count equals the store size.
        assertEquals(bank.store.news.size(), list.getAdapter().getItemCount());

        Store.NewsItem newest = bank.store.news.get(0);
        View row = list.getChildAt(0);
        assertEquals(newest.title, ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        // The stored date is year-month-day; it is parsed with a neutral locale and formatted with
        // Russian month names, which is how the row must show it.
        String russianDate = new SimpleDateFormat("d MMMM yyyy", new Locale("ru"))
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(newest.date));
        assertEquals(russianDate, ((TextView) row.findViewById(R.id.text_date)).getText().toString());

        tap(list, row);
        Activity item = AppRunner.followNext(main);
        assertTrue(item instanceof NewsItemActivity);
        // The open-link button turning visible marks the item as loaded, so the checks below run
        // after that.
        assertTrue(AppRunner.until(() -> item.findViewById(R.id.btn_open_url).getVisibility() == View.VISIBLE));
        assertEquals(newest.title, ((TextView) item.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.nagView).getVisibility());
        // Robolectric records the last loadDataWithBaseURL call; its data must include the item's
        // content.
        String html = shadowOf((WebView) item.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(newest.content));

        item.findViewById(R.id.btn_open_url).performClick();
        // Lets the tap finish: ButterKnife enables clicks again from the main thread, for every later test in this JVM too.
        AppRunner.run(100);
        Intent browser = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(newest.url, browser.getDataString());
    }

    /** A finger's tap on the row, as the list's touch listener expects it. */
    static void tap(RecyclerView list, View row) {
        // The touch point is the row's centre, in the list's coordinates, since getX and getY are
        // relative to the parent.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of a long press, so the pair reads
        // as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
