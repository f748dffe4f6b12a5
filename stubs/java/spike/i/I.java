// Stand-in for the maker's utility library (spike.i.I), not available outside the maker: a small
// eager wrapper over a list with the chainable operations the app calls (filter, map, first, ...).
package spike.i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

/**
 * Each operation returns a new I over a new list; the source collection is never changed.
 */
public final class I<T> implements Iterable<T> {

    public interface Predicate<T> {
        boolean test(T item);
    }

    private final List<T> items;

    private I(List<T> items) {
        this.items = items;
    }

    public static <T> I<T> create() {
        return new I<>(new ArrayList<>());
    }

    /**
     * A null source gives an empty I.
     */
    public static <T> I<T> of(Iterable<? extends T> source) {
        List<T> list = new ArrayList<>();
        if (source != null) {
            for (T item : source) list.add(item);
        }
        return new I<>(list);
    }

    public static <T> I<T> of(T[] source) {
        List<T> list = new ArrayList<>();
        if (source != null) Collections.addAll(list, source);
        return new I<>(list);
    }

    /**
     * Same as of: the elements are copied, so later changes to the source are not seen.
     */
    public static <T> I<T> wrap(Iterable<? extends T> source) {
        return of(source);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public int size() {
        return items.size();
    }

    public I<T> copy() {
        return new I<>(new ArrayList<>(items));
    }

    /**
     * The type argument only narrows the static type (as in {@code .<Asset<?>>filter(...)}).
     */
    @SuppressWarnings("unchecked")
    public <R extends T> I<R> filter(Predicate<? super T> predicate) {
        List<R> list = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) list.add((R) item);
        }
        return new I<>(list);
    }

    /**
     * The opposite of filter: drops the items the predicate accepts.
     */
    public I<T> skip(Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (!predicate.test(item)) list.add(item);
        }
        return new I<>(list);
    }

    public <R> I<R> map(Func1<? super T, ? extends R> mapper) {
        List<R> list = new ArrayList<>(items.size());
        for (T item : items) list.add(mapper.call(item));
        return new I<>(list);
    }

    /**
     * Maps like map, but leaves out the items mapped to null.
     */
    public <R> I<R> reify(Func1<? super T, ? extends R> mapper) {
        List<R> list = new ArrayList<>(items.size());
        for (T item : items) {
            R value = mapper.call(item);
            if (value != null) list.add(value);
        }
        return new I<>(list);
    }

    /**
     * Keeps the items whose key is in keys.
     */
    public <K> I<T> intersect(Collection<? extends K> keys, Func1<? super T, ? extends K> key) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (keys.contains(key.call(item))) list.add(item);
        }
        return new I<>(list);
    }

    public I<T> mergeWith(I<? extends T> other) {
        List<T> list = new ArrayList<>(items);
        list.addAll(other.items);
        return new I<>(list);
    }

    /**
     * This I when it has items, otherwise an I over the replacement.
     */
    public I<T> switchIfEmpty(Iterable<? extends T> replacement) {
        return items.isEmpty() ? of(replacement) : this;
    }

    /**
     * A stable sort: equal items keep their order.
     */
    public I<T> sort(Comparator<? super T> comparator) {
        List<T> list = new ArrayList<>(items);
        Collections.sort(list, comparator);
        return new I<>(list);
    }

    public List<T> toSortedList(Comparator<? super T> comparator) {
        return sort(comparator).toList();
    }

    /**
     * A new mutable list. The type argument only narrows the static type of the result.
     */
    @SuppressWarnings("unchecked")
    public <R extends T> List<R> toList() {
        return new ArrayList<>((List<R>) items);
    }

    public HashSet<T> toHashSet() {
        return new HashSet<>(items);
    }

    /**
     * Keys come from key; a later item with the same key replaces an earlier one. Iteration keeps
     * the item order.
     */
    public <K> Map<K, T> toMap(Func1<? super T, ? extends K> key) {
        Map<K, T> map = new LinkedHashMap<>();
        for (T item : items) map.put(key.call(item), item);
        return map;
    }

    /**
     * Adds every item to target and returns target.
     */
    public <C extends Collection<? super T>> C collect(C target) {
        target.addAll(items);
        return target;
    }

    /**
     * Folds the items into seed with collector and returns seed.
     */
    public <S> S collect(S seed, Action2<? super S, ? super T> collector) {
        for (T item : items) collector.call(seed, item);
        return seed;
    }

    public I<T> withEach(Action1<? super T> action) {
        for (T item : items) action.call(item);
        return this;
    }

    /**
     * Hands a new list of the items to action.
     */
    public I<T> withList(Action1<? super List<T>> action) {
        action.call(new ArrayList<>(items));
        return this;
    }

    /**
     * The first item, or null when there is none.
     */
    public T first() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The first matching item, or null when none matches.
     */
    public T first(Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) return item;
        }
        return null;
    }

    /**
     * Applies mapper to the first matching item; with no match mapper gets null.
     */
    public <R> R flattenFirst(Predicate<? super T> predicate, Func1<? super T, ? extends R> mapper) {
        return mapper.call(first(predicate));
    }

    public boolean contains(Predicate<? super T> predicate) {
        return indexOf(predicate) >= 0;
    }

    /**
     * The index of the first matching item, or -1.
     */
    public int indexOf(Predicate<? super T> predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) return i;
        }
        return -1;
    }

    /**
     * The same lookups as here, with results that may be absent.
     */
    public Maybi<T> maybi() {
        return new Maybi<>(this);
    }
}
