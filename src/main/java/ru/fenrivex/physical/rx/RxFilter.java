package ru.fenrivex.physical.rx;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * A list filter that waits for typing to pause: filterDelayed runs the filter only once no new
 * query has come for DELAY_MS. Items are matched by applyFilter on the Filter's worker thread and
 * the result, a List of the kept items, goes to publishResults on the main thread.
 */
public abstract class RxFilter<T> extends Filter {
    private static final long DELAY_MS = 300;

    private final List<T> items;
    private final PublishSubject<String> queries = PublishSubject.create();

    /**
     * The items are copied, so the caller may change its list (for example to show the results)
     * without changing what is filtered.
     */
    public RxFilter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        queries.debounce(DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filter);
    }

    public void filterDelayed(String query) {
        queries.onNext(query);
    }

    protected abstract boolean applyFilter(T item, String query);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final String query = constraint == null ? null : constraint.toString();
        final List<T> result = new ArrayList<>();
        for (T item : items) {
            if (applyFilter(item, query)) {
                result.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.size();
        return results;
    }

    /**
     * Case-insensitive substring test; a null value or query never matches.
     */
    protected static boolean containsIgnoreCase(String value, String query) {
        return value != null && query != null
                && value.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }
}
