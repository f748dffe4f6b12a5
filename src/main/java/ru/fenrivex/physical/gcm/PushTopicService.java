/*
 * Subscribes the device to the news push topic whose name is loaded through IsFrontParams, but
 * only while push is enabled in the notifications store. Each call first cancels a previous load
 * still held in subs, so at most one load runs at a time.
 */
package ru.fenrivex.physical.gcm;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.params.IbankNewsPushTopic;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;

public class PushTopicService {
    private final IsFrontParams params;
    private final GcmClient gcmClient;

    private Subscription subs;

    public PushTopicService(IsFrontParams params, GcmClient gcmClient) {
        this.params = params;
        this.gcmClient = gcmClient;
    }

    public void subscribeTopic() {
        if (subs != null && !subs.isUnsubscribed()) {
            subs.unsubscribe();
        }

        if (App.core().getNtfsStore().isPushServiceEnabled()) {
            // The topic subscription runs inside map as a side effect, and both the result and any
            // error go to empty handlers.
            subs = params.getOrLoad(IbankNewsPushTopic.class)
                    .map(it -> {
                        gcmClient.subscribeToTopic(it.value());
                        return true;
                    }).subscribe(ok -> { }, error -> { });
        }
    }
}
