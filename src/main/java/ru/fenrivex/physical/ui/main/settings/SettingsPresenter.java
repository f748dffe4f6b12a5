/*
 * Backs SettingsActivity. Flag reads and writes go straight to Store, NtfsStore and Session, while
 * disablePushService calls the server and reports back to the attached activity. Results reach the
 * activity through a PmSub, whose callOnNext receives the host along with the response.
 */
package ru.fenrivex.physical.ui.main.settings;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenter extends Presenter<SettingsActivity> {

    private final Store store;
    private final Session session;
    private final SessionController sessionController;
    private final NtfsStore ntfsStore;
    private final ru.isfront.apijson.JsonApi jsonApi;
    private final IsFrontApi isFrontApi;

    @Inject
    public SettingsPresenter(Store store, Session session, SessionController sessionController, NtfsStore ntfsStore, JsonApi jsonApi, IsFrontApi isFrontApi) {
        this.store = store;
        this.session = session;
        this.sessionController = sessionController;
        this.ntfsStore = ntfsStore;
        this.jsonApi = jsonApi;
        this.isFrontApi = isFrontApi;
    }

    boolean isDemoUser() {
        return session.isDemoUser();
    }

    boolean isPinAuthEnabled() {
        return store.isPinAuthEnabled();
    }

    void setPinAuthEnabled(boolean pinAuthEnabled) {
        store.setPinAuthEnabled(pinAuthEnabled);
    }

    boolean isFpAuthEnabled() {
        return store.isFpAuthEnabled();
    }

    void setFpAuthEnabled(boolean enabled) {
        store.setFpAuthEnabled(enabled);
    }

    /**
     * Stops the session through SessionController; the activity calls this after a successful
     * fingerprint enrollment and then finishes.
     */
    void stop() {
        sessionController.stop();
    }

    boolean isPushServiceEnabled() {
        return ntfsStore.isPushServiceEnabled();
    }

    /**
     * Asks the server to disable push for all devices, subscribing on the io scheduler. The answer
     * is held back 7 seconds before observeOn moves it to the main thread. Only a successful
     * response sets the push flag in Store to false and reports true. A null or unsuccessful one
     * reports false, so the list is not rebuilt. The caller keeps the returned Subscription.
     */
    Subscription disablePushService() {
        return jsonApi.pushDeviceDisableAll()
                .toObservable()
                .delay(7, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {
                    @Override
                    protected void callOnNext(SettingsActivity host, JsonSuccessResponse result) {
                        if(result != null && result.isSuccessful()) {
                            store.setPushServiceEnabled(false);
                            host.onPushServiceDisabled(true);
                        } else {
                            host.onPushServiceDisabled(false);
                        }
                    }
                });
    }
}
