package ru.fenrivex.physical.ui.ntfs;

import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.infosysco.push.Message;
import ru.infosysco.push.PushApiClient;

import rx.Observable;

/**
 * Fetching of push messages from the push server.
 */
public final class NtfsUtils {

    private NtfsUtils() {
    }

    /**
     * Asks the push server for the messages that arrived for this device, saves each one as unread
     * and then emits it. The device is known to the push server by the hash of the key shared at
     * registration; without a registration nothing is asked and the stream just completes.
     */
    public static Observable<Message> getAndSaveMessages(PushApiClient pushApiClient, NtfsStore store, NotificationsDbHelper dbHelper) {
        return Observable.defer(() -> {
            final String deviceId = store.getPushKeyHash();
            if (!store.isPushServiceEnabled() || deviceId == null) {
                return Observable.empty();
            }
            return pushApiClient.getMessages(deviceId)
                    .toObservable()
                    .flatMapIterable(messages -> messages)
                    // One at a time, so the messages are saved and emitted in the server's order.
                    .concatMap(message -> dbHelper.insertMessage(message, true).map(saved -> message));
        });
    }
}
