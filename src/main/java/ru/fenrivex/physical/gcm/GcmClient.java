package ru.fenrivex.physical.gcm;

import rx.Observable;

/**
 * The push messaging service of the distribution.
 */
public interface GcmClient {

    /**
     * Emits the device's push token, or null when the service is not available.
     */
    Observable<String> getToken();

    boolean isAvailable();

    void subscribeToTopic(String topic);

    /**
     * The device type as the push server names it.
     */
    String getDeviceType();
}
