/*
 * Shows a searchable, paged list in a dialog and returns the item the user taps. Typed text is
 * debounced for one second, then search clears the list and loads the first page through the
 * presenter, passing the current item count as the offset. When scrolling stops with the last row
 * visible, or right after a page arrives, the next page is requested until the presenter reports
 * that the list has ended. Loads are refused while the adapter shows its preloader row.
 * Subscriptions live in one composite so a new search can drop pending loads, and a tap stores the
 * item, tells the weakly held listener and dismisses the dialog.
 */
package ru.fenrivex.physical.ui.dictionary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.utils.Dictionable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public abstract class DictionaryDialog<T extends Dictionable> extends AlertDialog
    implements PresenterView, DictionaryDialogAdapter.Listener<T>, TextWatcher {

    private WeakReference<Listener<T>> listener;
    protected final DictionaryDialogAdapter<T> adapter;

    protected DictionaryDialog (Context context) {
        super(context);

        // createAdapter and attachPresenter are called from this constructor, so subclass
        // overrides run before the subclass's own field initializers and constructor body.
        adapter = createAdapter(context);
        adapter.setListener(this);

        // Any change of scroll state cancels a pending end-of-list check, and only the idle state
        // schedules a new one 200 ms later, so a fling causes a single check once it settles.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged (@NonNull RecyclerView recyclerView, int newState) {
                if (null != scrollRunnable) {
                    recyclerView.removeCallbacks(scrollRunnable);
                    scrollRunnable = null;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        recyclerView.postDelayed(scrollRunnable = () -> {
                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // With 20 loaded items, reaching position 19 asks for the next page at
                            // offset 20, using the search text as it is at that moment.
                            if (lm.findLastVisibleItemPosition() == adapter.getDatasetSize() - 1) {
                                load(searchEdit.getText().toString());
                            }
                        }, 200);
                        break;
                    default:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        };

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dictionary, null, false);
        setView(view);
        searchEdit = view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);

        listView = view.findViewById(R.id.search_list_view);
        listView.addOnScrollListener(scrollListener);
        listView.setAdapter(adapter);

        attachPresenter();
    }

    protected abstract void attachPresenter ();

    public void initLoad () {
        // False marks that the first page has been requested but not yet delivered; onDataLoaded
        // sets it to null.
        isInitialized = false;
        load(searchEdit.getText().toString());
    }

    private void load (String filter) {
        // Skips loading once the presenter has reported the last page, and while the preloader row
        // is shown, which stops scroll checks and searches from sending duplicate requests.
        if (!listEnded && !adapter.isLoading()) {
            showProgress();
            // The offset is the number of items already held, so pages are appended in order.
            addSubscription(presenter.loadData(filter, adapter.getDatasetSize()));
        }
    }

    public void onDataLoaded (List<T> list, boolean listEnded) {
        this.isInitialized = null;
        this.listEnded = listEnded;
        hideProgress();
        // An empty page is not passed to the adapter, so it leaves the current list unchanged.
        if (null == list || !list.isEmpty()) {
            adapter.setData(list);
        }
        // Replays the current scroll state: if the list is idle and its last row is still visible,
        // the next page is requested without any scrolling.
        scrollListener.onScrollStateChanged(listView, listView.getScrollState());
    }

    public void setListener (Listener<T> listener) {
        // Held weakly, so the dialog does not keep the listener alive; a listener that has been
        // collected simply gets no selection.
        this.listener = new WeakReference<>(listener);
    }

    public T getSelected () { return selected; }

    public void showProgress () {
        // The preloader row is shown only while the dialog is on screen.
        if (isShowing()) {
            adapter.showPreloadIndicator(true);
        }
    }

    @Override public void addSubscription (Subscription subscription) { subs.add(subscription); }

    @Override public void removeSubscription (Subscription subscription) { subs.remove(subscription); }

    @Override public void clearSubscriptions () { subs.clear(); }

    @Override public void onError (String message) {
        Singletoast.show(getContext(), message);
    }

    public void hideProgress () {
        adapter.showPreloadIndicator(false);
    }

    @Override public void onItemClicked (T item) {
        // The selection is stored before dismissing, so getSelected still returns it afterwards.
        selected = item;
        if (null != listener && null != listener.get()) {
            listener.get().onItemSelected(item);
        }
        dismiss();
    }

    @Override public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged (CharSequence s, int start, int before, int count) { }

    @Override public void afterTextChanged (Editable s) {
        // Lets subclasses change the text in code without starting a search.
        if (ignoreTextChange) {
            return;
        }
        // Each edit restarts the one-second delay, so only the last of a quick run of keystrokes
        // starts a search.
        if (null != searchRunnable) {
            searchEdit.removeCallbacks(searchRunnable);
        }
        searchEdit.postDelayed(searchRunnable = () -> search(searchEdit), 1000);
    }
    
    protected void search (EditText editText) {
        // Drops any page still loading for the previous filter.
        clearSubscriptions();
        // Removes the preloader row so that isLoading is false and the load below is not refused.
        hideProgress();
        listEnded = false;
        // Clearing the data makes the offset zero, and listEnded was reset above so that an
        // earlier search that reached its end does not block this one.
        adapter.setData(null);
        load(searchEdit.getText().toString());
    }

    protected abstract DictionaryDialogAdapter<T> createAdapter (Context context);

    protected boolean ignoreTextChange = false;
    protected DictionaryDialogPresenter<T> presenter;

    private final RecyclerView.OnScrollListener scrollListener;
    protected final EditText searchEdit;
    private final RecyclerView listView;
    private boolean listEnded = false;
    /**
     * Set to false by initLoad and to null by onDataLoaded; this class never sets it to true.
     */
    protected Boolean isInitialized;
    private T selected;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * These pending delayed tasks are kept so that each new edit or scroll change can cancel the
     * previous one before posting its own.
     */
    private Runnable searchRunnable;
    private Runnable scrollRunnable;

    public interface Listener <T> {
        void onItemSelected (T item);
    }

}
