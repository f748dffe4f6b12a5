/*
 * Robolectric test that logs in, opens the settings screen, finds the row whose texts include
 * "Уведомления", clicks it and checks the three notification rows the next screen lists. Each step
 * waits with AppRunner.until, because the lists fill after their screen opens. Both helpers read
 * the screen's views: list finds the RecyclerView inside the content layout, and texts flattens a
 * row into its visible texts, which the assertions compare as one string.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.AppRunner;
import ru.fenrivex.physical.LoginHelper;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.settings.SettingsActivity;

/** Settings → "Уведомления" lists the customer's notification types with their channels from the bank. */
@RunWith(RobolectricTestRunner.class)
public class CustomerNotificationsTest {

    @Test
    public void settingsItemListsTheBanksNotificationTypes() {
        Activity settings = AppRunner.open(SettingsActivity.getStartIntent(LoginHelper.login("ivanov", "Qwerty123")));
        RecyclerView items = settings.findViewById(R.id.list);
        AppRunner.until(() -> items.getChildCount() > 0);
        View notifications = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // List.contains compares whole strings, so only a row with a text exactly equal to
            // "Уведомления" matches; if several rows do, the last one is kept.
            if (texts(items.getChildAt(i)).contains("Уведомления")) notifications = items.getChildAt(i);
        }
        assertNotNull(notifications);
        notifications.performClick();
        AppRunner.awaitStart();
        // The click only records an intent; getNextStartedActivity takes it off Robolectric's
        // queue and AppRunner.open builds the activity from it.
        Activity form = AppRunner.open(shadowOf(AppRunner.app()).getNextStartedActivity());
        // list(form) is checked for null first, since the RecyclerView may not be in the content
        // layout yet when the screen opens.
        assertTrue(AppRunner.until(() -> list(form) != null && list(form).getChildCount() == 3));
        RecyclerView list = list(form);
        assertEquals("[Оплата/аннулирование оплаты документа, SMS/Push]", texts(list.getChildAt(0)).toString());
        assertEquals("[Поступление/аннулирование поступления на счет, SMS/Push]", texts(list.getChildAt(1)).toString());
        assertEquals("[Поступление ответа/сообщения из банка, E-mail]", texts(list.getChildAt(2)).toString());
    }

    private static RecyclerView list(Activity form) {
        return AppRunner.find(form.findViewById(R.id.layout_content), RecyclerView.class);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible TextViews count, so a hidden label in a row is left out of the compared
        // list. Texts come out depth-first in child order, so a row with a title and a channel
        // label gives "[title, channel]", as ArrayList.toString prints it.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
