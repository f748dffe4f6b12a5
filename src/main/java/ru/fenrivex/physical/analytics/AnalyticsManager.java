package ru.fenrivex.physical.analytics;

import ru.fenrivex.physical.ui.base.BaseActivity;

/**
 * Reports user activity to the analytics service of the distribution.
 */
public interface AnalyticsManager {

    /**
     * Called by every screen when it is created.
     */
    void reportActivityOpen(BaseActivity activity);
}
