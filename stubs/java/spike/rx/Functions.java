// Stand-in for the maker's utility library (spike.rx.Functions), not available outside the maker.
package spike.rx;

import rx.functions.Func1;

public final class Functions {

    private Functions() {
    }

    public static <T> Func1<T, T> identity() {
        return value -> value;
    }
}
