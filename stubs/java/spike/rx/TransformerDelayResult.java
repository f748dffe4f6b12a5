// Stand-in for the maker's utility library (spike.rx.TransformerDelayResult), not available
// outside the maker: holds results back until a minimum time has passed since subscription.
package spike.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class TransformerDelayResult<T> implements Observable.Transformer<T, T> {

    private final long minDelayMillis;

    private TransformerDelayResult(long minDelayMillis) {
        this.minDelayMillis = minDelayMillis;
    }

    /**
     * Each item is emitted no earlier than one second after subscription; items that come later
     * pass at once. Errors are not held back.
     */
    public static <T> TransformerDelayResult<T> second() {
        return new TransformerDelayResult<>(1000L);
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return Observable.defer(() -> {
            final long start = System.currentTimeMillis();
            return source.concatMap(item -> {
                long wait = minDelayMillis - (System.currentTimeMillis() - start);
                return wait > 0
                        ? Observable.just(item).delay(wait, TimeUnit.MILLISECONDS)
                        : Observable.just(item);
            });
        });
    }
}
