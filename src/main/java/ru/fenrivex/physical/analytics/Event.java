package ru.fenrivex.physical.analytics;

import android.os.Bundle;

/**
 * One analytics event: an id and its parameters.
 */
public interface Event {

    String getEventId();

    Bundle getData();
}
