package ru.fenrivex.physical.ui.nagnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.common.news.NewsItemActivity;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.isfront.bank.StandInBank;
import ru.isfront.bank.Store;

/** Mandatory news the customer has not read are shown one after another once the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class NagReaderActivityTest {

    @Test
    public void mandatoryNewsAfterLoginReadThenPostponed() {
        StandInBank bank = StandInBank.of(AppRunner.app());
        publish(bank, 11L, "Новые тарифы", StandInBank.today());
        publish(bank, 12L, "Обновление приложения", "2000-01-01");

        Activity info = LoginHelper.submit("ivanov", "Qwerty123");
        LoginHelper.enterCode(bank.lastIssuedCode());
        List<Activity> screens = followAll();
        assertTrue(screens.get(0) instanceof MainActivity);
        NagReaderActivity reader = (NagReaderActivity) screens.get(1);

        // The newest first: "read" marks it read and the next one is shown.
        NewsItemActivity first = (NewsItemActivity) screens.get(2);
        assertEquals("Новые тарифы", answer(first, R.id.nagViewed));
        shadowOf(reader).receiveResult(first.getIntent(), shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        screens = followAll();
        NewsItemActivity second = (NewsItemActivity) screens.get(0);
        // "Read later" postpones it and ends the reading.
        assertEquals("Обновление приложения", answer(second, R.id.nagLater));
        shadowOf(reader).receiveResult(second.getIntent(), shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());

        Store.User user = bank.store.users.stream().filter(u -> "ivanov".equals(u.login)).findFirst().get();
        assertTrue(user.readNews.contains(11L) && !user.readNews.contains(12L));
        assertTrue(user.postponedNews.contains(12L));
    }

    /** Waits for the item's content with the mandatory-news bar, taps the button; returns the item's title. */
    private static String answer(NewsItemActivity item, int button) {
        assertTrue(AppRunner.until(() -> item.findViewById(R.id.nagView).getVisibility() == View.VISIBLE));
        String title = ((TextView) item.findViewById(R.id.text_title)).getText().toString();
        item.findViewById(button).performClick();
        assertTrue(AppRunner.until(item::isFinishing));
        return title;
    }

    /** Opens each screen the app starts, in order, until it starts none for two seconds. */
    static List<Activity> followAll() {
        List<Activity> opened = new ArrayList<>();
        AppRunner.awaitStart();
        for (int quiet = 0; quiet < 20; quiet++) {
            AppRunner.run(100);
            Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
            if (next != null) {
                opened.add(AppRunner.open(next));
                quiet = 0;
            }
        }
        return opened;
    }

    /** The bank publishes a news item the customers must acknowledge. */
    static void publish(StandInBank bank, long id, String title, String date) {
        Store.NewsItem item = new Store.NewsItem();
        item.id = id;
        item.title = title;
        item.date = date;
        item.nag = true;
        item.content = "<p>" + title + "</p>";
        bank.store.news.add(item);
    }
}
