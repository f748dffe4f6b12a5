/*
 * Lists the user's deposit petitions in pages of ten, appends each page the presenter returns, and
 * opens the opening or closing view when an item is tapped. The reloading flag lets only one
 * request run at a time. Reload, pull-to-refresh and scroll-to-end each set it before starting a
 * request, and a result, an empty result or an error clears it. The page offset is the current
 * size of mData, so reload and refresh clear that list to start again from zero.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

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

public class DepositPetitionListActivity extends ToolbarActivity {
    private static final int MAX = 10;
    private static final String TYPE_OPEN_DEPOSIT_PETITION = "DepositOpeningPetition";

    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;

    @Inject
    DepositPetitionListPresenter presenter;

    DepositPetitionListAdapter adapter;

    private final DepositPetitionListActivityRouter router = new DepositPetitionListActivityRouter(this);
    /**
     * Shared with the adapter as its dataset, and later pages are appended to it in place.
     */
    private List<DepositPetitionListModelView> mData = new ArrayList<>(0);

    protected Handler handler;
    /**
     * True while a request is in flight. A new load, reload or refresh is ignored until a result
     * or an error clears it.
     */
    boolean reloading = false;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, DepositPetitionListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_petition_list);
        ButterKnife.bind(this);
        App.injector().inject(this);

        presenter.attach(this);
        handler = new Handler(getMainLooper());

        list.addItemDecoration(new ItemSeparatorDecoration(this));

        lce.showProgress();
        lce.setOnReloadClickListener(view -> {
            if (!reloading) {
                reloading = true;
                // mData is cleared first so that startRequest asks again from offset 0.
                mData.clear();
                clearSubscriptions();
                startRequest();
            }
        });

        adapter = new DepositPetitionListAdapter(getContext(), mData);
        // An item whose type equals DepositOpeningPetition, ignoring case, opens the opening view;
        // any other type opens the closing view.
        adapter.setListener((item, position) -> router.viewDepositPetition(DepositPetitionListActivity.this,
                item.id, TYPE_OPEN_DEPOSIT_PETITION.equalsIgnoreCase(item.type)));
        list.setAdapter(adapter);

        refresh.setOnRefreshListener(() -> {
            if (!reloading) {
                reloading = true;
                mData.clear();
                adapter.notifyDataSetChanged();
                clearSubscriptions();
                startRequest();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            @SuppressWarnings("EmptyCatchBlock")
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // layout failures are deliberately ignored
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                }
            }
        };
        list.setLayoutManager(manager);
        list.addOnScrollListener(new ScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Skips the request while one is running, or once the presenter reports that the
                // last chunk was already received.
                if (!reloading && !presenter.lastChunk) {
                    reloading = true;
                    // Posting defers the request and the preload row until after the current
                    // scroll callback returns.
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
        // The offset is the number of items already held: after two pages of ten this calls
        // loadHistoryList(10, 20).
        addSubscription(presenter.loadHistoryList(MAX, mData.size()));
    }

    @Override
    public void onError(String message) {
        // Clearing the flag lets the reload button or a refresh start a new request after a
        // failure.
        reloading = false;
        refresh.setRefreshing(false);
        lce.showError(message);
    }

    /**
     * Shows the empty state and hands null to the adapter, but leaves mData as it is.
     */
    public void onReceiveEmptyData() {
        reloading = false;
        adapter.showPreloadIndicator(false);
        adapter.setDataset(null);
        refresh.setRefreshing(false);
        lce.showEmpty(R.string.deposit_petition_list_empty);
    }

    public void onReceiveResult(List<DepositPetitionListModelView> arg) {
        // An empty chunk shows the empty state only when nothing is loaded yet. With ten items
        // already shown, an empty next page appends nothing and keeps the content visible.
        if (arg.isEmpty() && (mData == null || mData.isEmpty())) {
            onReceiveEmptyData();
        } else {
            mData.addAll(arg);
            adapter.setDataset(mData);
            adapter.showPreloadIndicator(false);
            refresh.setRefreshing(false);
            lce.showContent();
            reloading = false;
        }
    }
}
