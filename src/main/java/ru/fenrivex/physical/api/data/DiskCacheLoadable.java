package ru.fenrivex.physical.api.data;

import java.io.File;

import rx.Observable;

import spike.rx.Loadable;

import timber.log.Timber;

/**
 * A Loadable whose server response R is also kept on disk, in a file named after the hash the
 * server gave the data. The subclass sends the saved hash and, when the server says nothing
 * changed, reads the cached response instead of getting it again.
 */
public abstract class DiskCacheLoadable<T, R, P> extends Loadable<T, P> {

    private final DataSerializer<R> serializer;

    protected DiskCacheLoadable(DataSerializer<R> serializer) {
        this.serializer = serializer;
    }

    protected abstract File getCacheDir();

    protected abstract String getSavedHash();

    protected abstract void saveHash(String hash);

    /**
     * Asks the server for the data, sending the hash of the copy the app holds.
     */
    protected abstract Observable<R> loadFromExternal(String responseHash);

    /**
     * Emits the response cached under this hash, or completes without a value when there is none
     * or it cannot be read (an unreadable file is deleted).
     */
    protected Observable<R> cacheLoad(String hash) {
        return Observable.defer(() -> {
            if (hash == null) return Observable.<R>empty();
            final File file = new File(getCacheDir(), hash);
            if (!file.exists()) return Observable.<R>empty();
            try {
                return Observable.just(serializer.read(file));
            } catch (Exception e) {
                Timber.e(e, "cacheLoad: %s", hash);
                deleteCached(hash);
                return Observable.<R>empty();
            }
        });
    }

    /**
     * Writes the response under the hash and then saves the hash. When writing fails the hash is
     * not saved, so the next load asks for the full data.
     */
    protected void saveToCache(R data, String hash) {
        if (hash == null) return;
        try {
            serializer.write(data, new File(getCacheDir(), hash));
            saveHash(hash);
        } catch (Exception e) {
            Timber.e(e, "saveToCache: %s", hash);
        }
    }

    protected void deleteCached(String hash) {
        if (hash == null) return;
        final File file = new File(getCacheDir(), hash);
        if (file.exists() && !file.delete()) {
            Timber.e("deleteCached: cannot delete %s", file);
        }
    }

    /**
     * The kept value, or the next one to come, then completes.
     */
    public Observable<T> first(boolean useFullLocalNotifier) {
        return stream(useFullLocalNotifier).first();
    }

    /**
     * The kept value (if any) and then every new one, without loading.
     */
    public Observable<T> rawStream(boolean useFullLocalNotifier) {
        return stream(useFullLocalNotifier);
    }
}
