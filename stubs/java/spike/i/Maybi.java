// Stand-in for the maker's utility library (spike.i.Maybi), not available outside the maker:
// lookups over an I whose result may be absent, continued with then/map/orReturn.
package spike.i;

import rx.functions.Action1;
import rx.functions.Func1;

public final class Maybi<T> {

    private final I<T> source;

    Maybi(I<T> source) {
        this.source = source;
    }

    public Not<T> first(I.Predicate<? super T> predicate) {
        return new Not<>(source.first(predicate));
    }

    public Not<Integer> indexOf(I.Predicate<? super T> predicate) {
        int index = source.indexOf(predicate);
        return new Not<>(index < 0 ? null : index);
    }

    /**
     * Maps the first item; absent when there are no items or mapper gives null.
     */
    public <R> Not<R> mapFirst(Func1<? super T, ? extends R> mapper) {
        T first = source.first();
        return new Not<>(first == null ? null : mapper.call(first));
    }

    /**
     * A value that may be absent (null). then and map do nothing on an absent value.
     */
    public static final class Not<T> {

        private final T value;

        Not(T value) {
            this.value = value;
        }

        public Not<T> then(Action1<? super T> action) {
            if (value != null) action.call(value);
            return this;
        }

        public <R> Not<R> map(Func1<? super T, ? extends R> mapper) {
            return new Not<>(value == null ? null : mapper.call(value));
        }

        public T orReturn(T other) {
            return value != null ? value : other;
        }
    }
}
