/*
 * Keeps a server session alive while measuring how long the user has been idle. After start(), a
 * once-a-second tick on the computation scheduler raises the idle count and broadcasts a warning
 * near the limit. At the limit it stops the session and logs out, unless keep-alive is set. Ticks
 * that come at least pingInterval seconds after the last ping call pingInternal. The OkHttp
 * interceptor and poke() treat each other session request as activity: they reset the idle count
 * and push the next ping back. The idle count and the ping time are atomics because the tick
 * thread, request threads and callers all touch them.
 */
package ru.fenrivex.physical.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.service.SessionService;
import ru.isfront.api.IsFrontApi;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SessionController {
    private static final int WARNING_THRESHOLD = 60;
    public static final int DEFAULT_MAX_IDLE_TIME = 120;
    public static final int DEFAULT_PING_INTERVAL = 15;

    public static final String INTENT_FINISH_FORCED = "ru.bankvl.physical.intent.FINISH_FORCED";
    public static final String INTENT_SESSION_TIMEOUT_SOON = "timeout";
    public static final String INTENT_UNAVAILABLE_TEXT = "message";

    /**
     * Counts a request as user activity only when it carries a "sid" query parameter and is not
     * the ping itself. Otherwise the keep-alive pings would reset the idle count and the session
     * could never time out.
     */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!url.encodedPath().contains("api_xml/ping") &&
            url.queryParameter("sid") != null) {
            SessionController ctrl = App.core().getSessionController();
            if (ctrl.isRunning()) ctrl.poke();
        }
        return chain.proceed(request);
    };

    @NonNull
    private final IsFrontApi api;
    @NonNull
    private final Session session;
    @NonNull
    private final LocalBroadcastManager localBroadcastManager;

    private Subscription pingSub;
    private Subscription intervalSub;

    private int maxIdleTime;
    private int pingInterval;

    /**
     * When true, reaching maxIdleTime no longer ends the session; the count keeps rising and pings
     * continue.
     */
    private boolean keepAlive = false;
    /**
     * Ensures the timeout warning is broadcast at most once per idle stretch; resetIdleTime clears
     * it.
     */
    private volatile boolean messageSent = false;

    private AtomicInteger idleTime = new AtomicInteger(0);
    private AtomicLong lastPingTimestamp = new AtomicLong(0);

    public SessionController(@NonNull IsFrontApi api, @NonNull Session session, @NonNull LocalBroadcastManager localBroadcastManager) {
        this.api = api;
        this.session = session;
        this.localBroadcastManager = localBroadcastManager;
        setMaxIdleTime(DEFAULT_MAX_IDLE_TIME);
        setPingInterval(DEFAULT_PING_INTERVAL);
    }

    /**
     * @param pingInterval time to next ping in sec, must be > 0
     */
    public void setPingInterval(int pingInterval) {
        if (pingInterval <= 0) {
            throw new IllegalArgumentException("interval must be > 0, found: " + pingInterval);
        }
        this.pingInterval = pingInterval;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    /**
     * @param time max time to wait for interaction in sec, must be > 0
     */
    public void setMaxIdleTime(int time) {
        if (time <= 0) {
            throw new IllegalArgumentException("time must be > 0, found: " + time);
        }
        this.maxIdleTime = time;
    }

    public int getMaxIdleTime() {
        return maxIdleTime;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void start() {
        Timber.w("starting...");
        // Calling shutdown first means a repeated start() replaces the old tick and ping
        // subscriptions instead of running two side by side.
        shutdown();
        resetIdleTime();
        updateLastPingTimestamp();
        Context context = App.core().getContext();
        context.startService(new Intent(context, SessionService.class));
        intervalSub = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .map((l) -> idleTime.incrementAndGet())
                .filter(integer -> {
                    // Throwing ends the tick stream and reaches the error handler below, which
                    // calls stop(). With the defaults (120 s limit), this happens on the 120th
                    // tick.
                    if (integer >= maxIdleTime && !keepAlive) throw new SessionTimeoutException();
                    // With maxIdleTime 120 and a threshold of 60, the warning fires on tick 60
                    // with 60 seconds left. If maxIdleTime is 60 or less, it fires on the first
                    // tick.
                    if ((maxIdleTime - integer) <= WARNING_THRESHOLD && !messageSent) {
                        messageSent = true;
                        Intent intent = new Intent(INTENT_FINISH_FORCED);
                        intent.putExtra(INTENT_SESSION_TIMEOUT_SOON, maxIdleTime - integer);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    // Only ticks at least pingInterval seconds after the last ping or poke reach
                    // the subscriber. With the default 15, that is about one ping every 15 ticks.
                    return pendingEmission();
                })
                .subscribe(integer -> pingInternal(),
                        e -> {
                            if (e instanceof SessionTimeoutException) {
                                stop();
                            } else {
                                // Any other error is only logged. The tick stream has terminated,
                                // so idle tracking and pings stop until start() is called again.
                                Timber.e(e, "intervalSub:");
                            }
                        });
    }

    /**
     * Marks activity, but the ping still goes out only if pingInterval has passed since the last
     * one; pingInternal may skip it.
     */
    public void ping() {
        resetIdleTime();
        pingInternal();
    }

    public void poke() {
        resetIdleTime();
        updateLastPingTimestamp();
    }

    /**
     * Synchronized so that the tick thread and callers of ping() cannot both launch a request. It
     * returns early while a ping is in flight or before the interval has passed. The timestamp is
     * set before the call so that the following ticks don't start another ping.
     */
    private synchronized void pingInternal() {
        if ((pingSub != null && !pingSub.isUnsubscribed()) || !pendingEmission()) return;
        updateLastPingTimestamp();
        // Failed pings are resubscribed until the error means an invalid session or the retry
        // attempt count passes 3. An invalid session ends the session with logout; other final
        // errors are dropped.
        pingSub = api.ping()
                .retry((integer, e) -> !PmException.isInvalidSession(e) && integer <= 3)
                .subscribe(
                        success -> Timber.d("ping=success; maxIdleTime=%d; idleTime=%d; keepAlive=%b;", maxIdleTime, idleTime.get(), keepAlive),
                        e -> {
                            if (PmException.isInvalidSession(e)) {
                                stop();
                            }
                        }
                );
    }

    public boolean isRunning() {
        return intervalSub != null && !intervalSub.isUnsubscribed();
    }

    /**
     * Unlike stop(), this does not log out. It broadcasts the finish action with the given text in
     * the INTENT_UNAVAILABLE_TEXT extra.
     */
    public void stop(String message) {
        Timber.w("stopping...");
        shutdown();
        finishMainAffinity(message);
    }

    public void stop() {
        Timber.w("stopping...");
        shutdown();
        session.logout();
        finishMainAffinity();
    }

    /**
     * Stops the in-flight ping, the tick stream and the SessionService started in start(). Nulling
     * the fields makes isRunning() false.
     */
    private void shutdown() {
        if (pingSub != null && !pingSub.isUnsubscribed()) pingSub.unsubscribe();
        pingSub = null;
        if (intervalSub != null && !intervalSub.isUnsubscribed()) intervalSub.unsubscribe();
        intervalSub = null;
        Context context = App.core().getContext();
        context.stopService(new Intent(context, SessionService.class));
    }

    private boolean pendingEmission() {
        // The interval in seconds is converted to milliseconds, so 15 becomes 15000 ms since the
        // last ping.
        return (System.currentTimeMillis() - lastPingTimestamp.get()) >= pingInterval * 1000;
    }

    private void resetIdleTime() {
        messageSent = false;
        idleTime.set(0);
    }

    private void updateLastPingTimestamp() {
        lastPingTimestamp.set(System.currentTimeMillis());
    }

    private void finishMainAffinity() {
        finishMainAffinity(null);
    }

    /**
     * Uses the same action as the timeout warning. Receivers can tell the two apart by their
     * extras: the warning carries INTENT_SESSION_TIMEOUT_SOON, while this carries only the
     * optional message.
     */
    public void finishMainAffinity(String message) {
        Intent intent = new Intent(INTENT_FINISH_FORCED);
        if (message != null) intent.putExtra(INTENT_UNAVAILABLE_TEXT, message);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Used only as a signal from the tick filter to the error handler, so that a real timeout can
     * be told apart from other errors.
     */
    private static final class SessionTimeoutException extends RuntimeException {

    }
}
