/*
 * Runs three startup steps side by side and, once each has emitted, tells the attached activity to
 * continue. One step purges stored data on a first launch whose version code is unknown, then
 * fetches config unless a session is active. Another revalidates the saved key hash when PIN or
 * fingerprint login is on, and turns both off on AUTH_DATA_CHANGED. The third loads two remote
 * parameters. Errors become values at each stage, so the activity callback is reached even when a
 * step fails.
 */
package ru.fenrivex.physical.ui.splash;

import javax.inject.Inject;

import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankExternalAppsVersionCheckEnabled;
import ru.fenrivex.physical.api.params.IbankExternalAppsVersionCheckMessage;
import ru.fenrivex.physical.gcm.PushTopicService;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.rx.TransformerDelayResult;

import timber.log.Timber;

public class SplashPresenter extends Presenter<SplashActivity> {
    private final IsFrontApi api;
    private final Config config;
    private final Store store;
    private final Session session;
    private final PushTopicService pushTopicService;

    protected final IsFrontParams isFrontParams;

    @Inject public SplashPresenter(
            IsFrontApi api,
            Config config,
            Store store,
            Session session,
            PushTopicService pushTopicService,
            IsFrontParams isFrontParams
    ) {
        this.config = config;
        this.store = store;
        this.session = session;
        this.api = api;
        this.pushTopicService = pushTopicService;
        this.isFrontParams = isFrontParams;
    }

    /**
     * combineLatest calls the combiner once each source has emitted; each source here emits one
     * item, so the combiner runs once. publish().autoConnect() starts the chain on the subscribe
     * below, and the returned Subscription lets the caller cancel it. The boolean reaching onNext
     * is not read: onInitCompleted is called whatever it is.
     */
    public Subscription init(boolean isFirstLaunch) {
        return Observable.combineLatest(
                clearAppDataOnFirstLaunch(isFirstLaunch),
                checkActivePin(),
                loadParams(),
                (configLoaded, mkeyValid, params) -> {

                    // Пользователям с уже включёнными пушами больше не предлагаем регистрацию уведомлений
                    if (!store.isOfferNtfsRegistrationDisabled() && store.isPushServiceEnabled())
                        store.setNtfsRegistrationOfferDisabled(true);

                    // False when the config fetch failed or the saved auth data changed; the
                    // activity still proceeds either way.
                    return configLoaded && mkeyValid;
                }
        )
                .compose(TransformerDelayResult.second())
                .compose(withIo())
                .compose(toMainThread())
                .onErrorReturn(error -> true)
                .publish()
                .autoConnect()
                .subscribe(new PmSub<Boolean>() {
                    @Override protected void callOnNext(SplashActivity source, Boolean isReady) {
                        source.onInitCompleted();
                    }
                });
    }

    /**
     * toList gathers the loaded values into one list emitted on completion. Because flatMap merges
     * inner streams, the list order follows completion order, not the array order.
     */
    public Observable<?> loadParams() {
        return Observable.from(
                new Class[]{
                        IbankExternalAppsVersionCheckEnabled.class,
                        IbankExternalAppsVersionCheckMessage.class
                }
        )
                .map(c -> c)
                .flatMap(isFrontParams::getOrLoad)
                .toList();
    }

    /**
     * The purge runs only for a first launch with an unknown stored version code; storing 2041
     * afterwards keeps later launches from purging again. A purge error is logged and becomes
     * false, which the flatMap ignores. With an active session, true is emitted without fetching
     * config; otherwise the fetch result is used, and any later error becomes true.
     */
    private Observable<Boolean> clearAppDataOnFirstLaunch(boolean isFirstLaunch) {
        return Observable.just(isFirstLaunch)
                .doOnNext(isFirst -> {
                    if (!isFirst) return;

                    int versionCode = store.getVersionCode();
                    if (versionCode == Store.VERSION_CODE_UNKNOWN) {
                        store.purgeAll();
                        store.setVersionCode(2041);
                    }
                })
                .onErrorReturn(err -> {
                    Timber.e(err, "clearAppDataOnFirstLaunch:");
                    return false;
                })
                .flatMap(o -> {
                    if (session.isActive()) return Observable.just(true);

                    return loadConfig();
                })
                .onErrorReturn(err -> true);
    }

    boolean isPushServiceEnabled() {
        return store.isPushServiceEnabled();
    }

    boolean isSessionActive() {
        return session.isActive();
    }

    /**
     * A failed fetch is logged and reported as false, which makes the combined result false.
     */
    private Observable<Boolean> loadConfig() {
        return config.fetch().onErrorReturn(e -> {
            Timber.e(e, "loadConfig:");
            return false;
        });
    }

    /**
     * With no saved hash, or with neither PIN nor fingerprint login enabled, it emits true without
     * a network call. AUTH_DATA_CHANGED turns off both login methods and yields false; any other
     * error yields true.
     */
    private Observable<Boolean> checkActivePin() {
        return Observable.just(store.getMkeyHash())
                .flatMap(mkeyHash -> {
                    if (mkeyHash == null) {
                        return Observable.just(true);
                    }

                    if (store.isPinAuthEnabled() || store.isFpAuthEnabled()) {
                        return api.validateMkey(mkeyHash);
                    }

                    return Observable.just(true);
                })
                .onErrorReturn(err -> {
                    ApiException e = (ApiException)err;

                    if (e.is("AUTH_DATA_CHANGED")) {
                        store.setPinAuthEnabled(false);
                        store.setFpAuthEnabled(false);

                        return false;
                    }

                    return true;
                });
    }

    void subscribeTopic() {
        pushTopicService.subscribeTopic();
    }
}
