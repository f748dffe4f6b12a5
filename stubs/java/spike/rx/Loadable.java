// Stand-in for the maker's utility library (spike.rx.Loadable), not available outside the maker:
// a value loaded from an external source, kept in memory and streamed to subscribers.
package spike.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * T is the loaded value, P the parameter handed to loadFromExternal (for the app's collections a
 * Boolean "skip the server cache"). Loads replace the kept value and are announced to streams;
 * notifyUpdate announces a change made to the kept value in place.
 */
public abstract class Loadable<T, P> {

    private volatile T value;

    /** Every new value: loads and local notifications. */
    private final SerializedSubject<T, T> allChanges = PublishSubject.<T>create().toSerialized();
    /** Only values that come from loadFromExternal. */
    private final SerializedSubject<T, T> loads = PublishSubject.<T>create().toSerialized();

    protected abstract Observable<T> loadFromExternal(P param);

    /**
     * The kept value, or null before the first load and after clear.
     */
    public T get() {
        return value;
    }

    /**
     * Drops the kept value, so the next firstOrLoad or streamOrLoad loads again.
     */
    public void clear() {
        value = null;
    }

    /**
     * Loads from the external source, keeps the result and announces it to streams.
     */
    public Observable<T> load(P param) {
        return loadFromExternal(param).doOnNext(loaded -> {
            value = loaded;
            loads.onNext(loaded);
            allChanges.onNext(loaded);
        });
    }

    /**
     * Starts a load in the background; its result reaches the streams. Errors are dropped.
     */
    public void requestUpdate(P param) {
        load(param).subscribe(loaded -> { }, error -> { });
    }

    /**
     * Announces the kept value again after it was changed in place.
     */
    public void notifyUpdate() {
        T current = value;
        if (current != null) allChanges.onNext(current);
    }

    /**
     * One value, then completes: the kept value, or a fresh load when reload is true or nothing is
     * kept yet.
     */
    public Observable<T> firstOrLoad(boolean reload, P param) {
        return Observable.defer(() -> {
            T current = value;
            return reload || current == null ? load(param) : Observable.just(current);
        });
    }

    /**
     * The kept value first (if any), then every later value. With useFullLocalNotifier the stream
     * also follows notifyUpdate; without it only new loads.
     */
    public Observable<T> stream(boolean useFullLocalNotifier) {
        return Observable.defer(() -> {
            Observable<T> changes = (useFullLocalNotifier ? allChanges : loads).asObservable();
            T current = value;
            return current == null ? changes : changes.startWith(current);
        });
    }

    /**
     * Like stream, but loads first when nothing is kept yet.
     */
    public Observable<T> streamOrLoad(boolean useFullLocalNotifier, P param) {
        return Observable.defer(() -> value != null
                ? stream(useFullLocalNotifier)
                : load(param).ignoreElements().concatWith(stream(useFullLocalNotifier)));
    }

    /**
     * Like streamOrLoad, following loads and local notifications (updates and removals) alike.
     */
    public Observable<T> streamOrLoad(P param) {
        return streamOrLoad(true, param);
    }
}
