/*
 * Shows a paged list of currency exchange requests, loading them ten at a time through
 * CurrencyExchangeListPresenter and appending each page to mData, which the adapter shares. A load
 * starts in onCreate, on pull-to-refresh and on the error view's reload button; the last two clear
 * mData first, so the offset goes back to zero. Scrolling near the end loads another page while
 * the presenter has not reported the last chunk. The reloading flag is set before each request and
 * cleared by onError, onReceiveEmptyData and onReceiveResult, which the presenter calls back.
 */
package ru.fenrivex.physical.ui.main.currencyExchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import spike.recyclerview.ScrollListener;

public class CurrencyExchangeListActivity extends ToolbarActivity {

    /**
     * Page size sent as max; the offset is the count already loaded, so after two full pages the
     * next request asks for 10 from offset 20.
     */
    private static final int MAX = 10;

    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;

    @Inject CurrencyExchangeListPresenter presenter;

    CurrencyExchangeAdapter adapter;
    /**
     * The adapter reads this same list, so appending here and calling setDataset shows the new
     * rows, and clearing it resets the next offset to zero.
     */
    private List<CurrencyExchangeModelView> mData = new ArrayList<>(0);
    protected Handler handler;

    /**
     * While true, further load triggers are ignored, so only one request is started at a time.
     */
    boolean reloading = false;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, CurrencyExchangeListActivity.class);
    }

    private final CurrencyExchangeListActivityRouter router = new CurrencyExchangeListActivityRouter(this);

    @Override protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_currency_exchange_list);
        ButterKnife.bind(this);
        App.injector().inject(this);
        // The presenter is attached before any request starts, since results come back through the
        // attached view.
        presenter.attach(this);

        handler = new Handler(getMainLooper());

        list.addItemDecoration(new ItemSeparatorDecoration(this));
        lce.showProgress();
        lce.setOnReloadClickListener(v -> {
            if (reloading) return;
            reloading = true;
            mData.clear();
            // Earlier subscriptions are cleared before the new request, since a late page would
            // otherwise be appended to the list just emptied.
            clearSubscriptions();
            startRequest();
        });

        adapter = new CurrencyExchangeAdapter(getContext(), mData);
        adapter.setListener((model, position) -> {
            router.viewExchange(model.getModel(), presenter.canCreate);
        });
        list.setAdapter(adapter);

        refresh.setOnRefreshListener(() -> {
            if (reloading) return;
            reloading = true;
            mData.clear();
            // mData was emptied in place, so the adapter must be told at once or it would still
            // report the old rows.
            adapter.notifyDataSetChanged();
            clearSubscriptions();
            startRequest();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            // Exceptions thrown while laying out children are swallowed here, so a failed layout
            // pass leaves the list as it was instead of crashing.
            @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    // layout errors are ignored
                }
            }
        };
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(new ScrollListener(layoutManager) {
            @Override public void onLoadMore() {
                // lastChunk stays true after an empty page until a request from offset 0 resets
                // it, so scrolling past the end stops asking for more.
                if (!reloading && !presenter.lastChunk) {
                    reloading = true;
                    // RecyclerView does not allow adapter changes from inside a scroll callback,
                    // so the request and the preload row are posted to run after it.
                    handler.post(() -> {
                        startRequest();
                        adapter.showPreloadIndicator(true);
                    });
                }
            }
        });

        refresh.setColorSchemeResources(R.color.colorPrimary);

        startRequest();
    }

    private void startRequest() {
        // The offset is the number of rows already held: 0 on the first load and after a refresh
        // or reload clear.
        addSubscription(presenter.loadHistoryList(MAX, mData.size()));
    }

    /**
     * Ends the current load and swaps the list for the error view, whose reload button starts
     * again from offset 0.
     */
    @Override public void onError(String descMessage) {
        reloading = false;
        refresh.setRefreshing(false);
        lce.showError(descMessage);
    }

    /**
     * Ends the load and shows the empty message in place of the list, hiding the preload row.
     */
    public void onReceiveEmptyData() {
        reloading = false;
        refresh.setRefreshing(false);
        adapter.showPreloadIndicator(false);
        adapter.setDataset(null);
        lce.showEmpty(R.string.currency_exchange_list_empty);
    }

    public void onReceiveResult(List<CurrencyExchangeModelView> models) {
        // An empty page means "no data" only when nothing was loaded before; an empty page after
        // earlier pages appends nothing and keeps the content shown.
        if (models.isEmpty() && (mData == null || mData.isEmpty())) {
            onReceiveEmptyData();
            return;
        }
        mData.addAll(models);
        adapter.setDataset(mData);
        adapter.showPreloadIndicator(false);
        refresh.setRefreshing(false);
        lce.showContent();
        reloading = false;
    }
}
