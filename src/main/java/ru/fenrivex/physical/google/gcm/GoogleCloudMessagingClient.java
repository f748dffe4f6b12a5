/*
 * Implements the push client on Firebase Messaging: it checks Play services availability, fetches
 * the registration token, subscribes to topics and reports the device type. getToken does its work
 * on the io scheduler and emits null when Play services are missing, otherwise the token once the
 * Firebase task succeeds.
 */
package ru.fenrivex.physical.google.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import ru.fenrivex.physical.gcm.GcmClient;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.infosysco.push.PushApiClient;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Чекаем доступность Google сервиса и получаем токен GCM
 */
public class GoogleCloudMessagingClient implements GcmClient {
    private final Context context;
    private final NtfsStore ntfsStore;

    public GoogleCloudMessagingClient(Context context, NtfsStore ntfsStore) {
        this.context = context;
        this.ntfsStore = ntfsStore;
    }

    @Override
    public Observable<String> getToken() {
        // Only a success listener is attached, so the Observable ends only when Play services are
        // absent, when the token task succeeds, or when starting the request throws.
        return Observable.<String>create(subscriber -> {
            try {
                if (!isAvailable()) {
                    Timber.d("Google API not found, returning null");
                    // A null token tells subscribers that Play services are missing; this case is
                    // not reported as an error.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(token -> {
                            // Emission is skipped when the subscriber unsubscribed before the
                            // token arrived asynchronously.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(token);
                                subscriber.onCompleted();
                            }
                        });

            } catch (Exception ex) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean isAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    public void subscribeToTopic(String topic) {
        // The store is checked here as well, so a caller that skips its own check still does not
        // subscribe while push is off.
        if (ntfsStore.isPushServiceEnabled()) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    @Override
    public String getDeviceType() {
        return PushApiClient.DeviceType.ANDROID.toString();
    }
}
