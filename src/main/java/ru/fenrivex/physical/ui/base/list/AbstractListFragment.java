/*
 * Base fragment for a paged list screen that drives an AbstractListPresenter and shows results in
 * a RecyclerView inside a layout with loading, content, empty and error states, plus
 * pull-to-refresh. startRequest asks for the first page and scrolling to the end asks for the
 * next. Pull-to-refresh and the error and empty reload buttons all go through reloadData. The
 * presenter answers through onReceiveData, onReceiveEmptyData, onError or onLoadNextError, and
 * each of these resets the spinner, the preloader row and the layout state.
 */
package ru.fenrivex.physical.ui.base.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import spike.recyclerview.ScrollListener;
import spike.views.Singletoast;

public abstract class AbstractListFragment<E> extends BaseFragment {

    @BindView(R.id.lce) public PmLceLayout lce;
    @BindView(R.id.list) public RecyclerView list;
    @BindView(R.id.refresh) public SwipeRefreshLayout refresh;

    protected AbstractListAdapter<?, E> adapter;
    protected Handler handler;
    /**
     * Set in reloadData and cleared by onReceiveData, onReceiveEmptyData and onError, so a second
     * reload is ignored until one of those answers arrives.
     */
    private boolean reloading = false;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Created here because onLoadMore posts to it; it is bound to the activity's main looper,
        // so posted work runs on the UI thread.
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayout(), container, false);
        bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Context context = getContext();

        // инициализация адаптера
        adapter = createAdapter(context);
        list.setAdapter(adapter);
        list.addItemDecoration(new ItemSeparatorDecoration(context));

        // исключения при раскладке элементов списка игнорируются
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                }
                catch (Exception error) {
                }
            }
        };
        list.setLayoutManager(layoutManager);

        // инициализация обработчика "доскролла" до конца списка
        list.addOnScrollListener(new ScrollListener(layoutManager) {
            @Override public void onLoadMore() {
                // Posted instead of run directly, so the presenter call and the adapter change
                // happen after the scroll callback returns. The preloader row shows only when the
                // presenter reports that a page request actually started.
                handler.post(() -> {
                    if (getPresenter().loadNext()) {
                        adapter.showPreloadIndicator(true);
                    }
                });
            }
        });

        // обработчик нажатия на кнопку "обновить" в состоянии "ошибка"
        lce.setOnErrorReloadClickListener(v -> {
            lce.showProgress();
            reloadData();
        });

        // обработчик нажатия на кнопку "обновить" в состоянии "нет данных"
        lce.setOnEmptyReloadClickListener(getString(R.string.lce_refresh), v -> {
            lce.showProgress();
            reloadData();
        });

        // инициализация списка и стиля pull to refresh
        refresh.setOnRefreshListener(this::reloadData);
        refresh.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void startRequest() {
        if (getPresenter().loadNext()) {
            // While the first page loads, pull-to-refresh stays off and the whole layout shows
            // progress; nothing changes if the presenter starts no request.
            refresh.setEnabled(false);
            lce.showProgress();
        }
    }

    /** получены пустые данные */
    public void onReceiveEmptyData() {
        reloading = false;
        adapter.showPreloadIndicator(false);
        // With no items there is nothing to pull, so refresh is disabled and only the empty-state
        // button can reload.
        refresh.setEnabled(false);
        adapter.setDataset(null);
        lce.showEmpty(R.string.list_empty);
    }

    /** данные получены */
    public void onReceiveData(List<E> list) {
        reloading = false;
        adapter.setDataset(list);
        // Re-enabled here because startRequest and onReceiveEmptyData disable it.
        refresh.setEnabled(true);
        refresh.setRefreshing(false);
        adapter.showPreloadIndicator(false);
        lce.showContent();
    }

    /** функция обновления данных */
    @Override
    public void reloadData() {
        // Ignores repeat calls while a reload runs, and calls after the view is destroyed, when
        // the bound views are gone.
        if (reloading || getView() == null) return;
        reloading = true;
        // The swipe spinner shows only when the adapter has rows; the reload buttons show the
        // layout's progress themselves before calling here.
        refresh.setRefreshing(adapter.getItemCount() > 0);
        adapter.showPreloadIndicator(false);
        getPresenter().reloadData();
    }

    /** при получении ошибки */
    @Override
    public void onError(String message) {
        reloading = false;
        refresh.setRefreshing(false);
        lce.showError(message);
    }

    /** при получении ошибки подзагруженной страницы */
    public void onLoadNextError(String message) {
        // A failed next page keeps the rows on screen and reports the message as a toast instead
        // of switching to the error state.
        refresh.setEnabled(true);
        refresh.setRefreshing(false);
        adapter.showPreloadIndicator(false);
        Singletoast.show(getContext(), message);
    }

    /** при создании адаптера */
    protected abstract AbstractListAdapter<?, E> createAdapter(Context context);

    protected abstract AbstractListPresenter<?, E> getPresenter();

    protected int getLayout() {
        return R.layout.fragment_list;
    }
}
