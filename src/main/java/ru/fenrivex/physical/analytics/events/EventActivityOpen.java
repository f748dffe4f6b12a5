package ru.fenrivex.physical.analytics.events;

import android.os.Bundle;

import ru.fenrivex.physical.analytics.Event;
import ru.fenrivex.physical.ui.base.BaseActivity;

/**
 * A screen was opened. The "activity" parameter is the screen's class name, which also names the
 * screen view in Universal Analytics.
 */
public class EventActivityOpen implements Event {
    public static final String EVENT_ID = "activity_open";
    public static final String PARAM_ACTIVITY = "activity";

    private final Bundle data = new Bundle();

    public EventActivityOpen(BaseActivity activity) {
        data.putString(PARAM_ACTIVITY, activity.getClass().getSimpleName());
    }

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    @Override
    public Bundle getData() {
        return data;
    }
}
