package ru.fenrivex.physical.ui.base.list;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.ui.base.Presenter;

import rx.Observable;
import rx.Subscription;

/**
 * Loads a list page by page for an {@link AbstractListFragment}. The presenter keeps every item
 * loaded since the last reload and hands the whole list to the view after each page. An empty
 * page ends the list.
 *
 * @param <V> the list fragment
 * @param <E> the item type
 */
public abstract class AbstractListPresenter<V extends AbstractListFragment<E>, E> extends Presenter<V> {

    /** Items asked for per page. */
    protected static final int PAGE_SIZE = 20;

    private final List<E> items = new ArrayList<>();

    private Subscription request;
    private boolean loading = false;
    private boolean endReached = false;

    /**
     * One page of items.
     *
     * @param offset number of items already loaded
     * @param count  number of items asked for
     */
    protected abstract Observable<List<E>> requestItems(int offset, int count);

    /**
     * Starts loading the next page. Returns false, doing nothing, while a page is loading or after
     * the end of the list was reached.
     */
    public boolean loadNext() {
        if (loading || endReached) return false;
        loading = true;
        final boolean firstPage = items.isEmpty();
        // The page may arrive before subscribe() returns; the loading flag, not the subscription,
        // tells whether a request is still running.
        request = requestItems(items.size(), PAGE_SIZE)
                .compose(toMainThread())
                .subscribe(new PmSub<List<E>>() {
                    @Override
                    public void onNext(List<E> page) {
                        loading = false;
                        if (page.isEmpty()) {
                            endReached = true;
                        } else {
                            items.addAll(page);
                        }
                        super.onNext(page);
                    }

                    @Override
                    protected void callOnNext(V view, List<E> page) {
                        if (items.isEmpty()) {
                            view.onReceiveEmptyData();
                        } else {
                            view.onReceiveData(new ArrayList<>(items));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        super.onError(e);
                    }

                    @Override
                    protected void callOnError(V view, Throwable error, String errorMessage) {
                        // A failed first page replaces the list with the error state; a failed
                        // later page keeps the items already shown.
                        if (firstPage) {
                            view.onError(errorMessage);
                        } else {
                            view.onLoadNextError(errorMessage);
                        }
                    }
                });
        return true;
    }

    /** Drops the loaded items and loads the list again from its first page. */
    public void reloadData() {
        cancelRequest();
        items.clear();
        endReached = false;
        loadNext();
    }

    @Override
    public void detach() {
        cancelRequest();
        super.detach();
    }

    private void cancelRequest() {
        if (request != null) {
            request.unsubscribe();
            request = null;
        }
        loading = false;
    }
}
