/*
 * Shows the news list as a tab. The presenter loads all titles, and the fragment fills a
 * RecyclerView or shows the empty state. Tapping a row opens NewsItemActivity through the router
 * for a result, and when that activity returns RESULT_OK with an item id, the adapter marks that
 * item read. The presenter is attached in onCreate and detached in onDestroy, so it outlives the
 * fragment's view.
 */
package ru.fenrivex.physical.ui.common.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.isfront.api.model.News;

import spike.recyclerview.ItemTouchClickListener;

public class NewsListFragment extends BaseFragment implements TabPagerFragment {

    /**
     * Request code that ties the NewsItemActivity result back to this list.
     */
    private static final int VIEW_NEWS_CODE = 0x1103;

    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.lce) PmLceLayout lce;

    @Inject
    NewsListPresenter presenter;

    private final NewsListFragmentRouter router = new NewsListFragmentRouter(this);

    //region LIFECYCLE

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.news_title);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news_list, container, false);
        // Views must be bound before the setup below, which uses list and lce.
        bind(root);

        Context context = getContext();
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new ItemSeparatorDecoration(context));

        lce.setOnReloadClickListener(it -> startRequest());

        return root;
    }

    @Override
    protected void startRequest() {
        // Progress stays up until onReceiveData or onError replaces it.
        lce.showProgress();
        addSubscription(presenter.loadData());
    }
    //endregion

    @Override
    public void onError(String message) {
        lce.showError(message);
    }

    public void onReceiveData(List<NewsModelView> data) {
        // An empty list gets the empty-state message instead of an adapter.
        if (data.isEmpty()) {
            lce.showEmpty(R.string.news_empty_state);
        } else {
            Context context = getContext();
            NewsListAdapter adapter = new NewsListAdapter(context, data);
            list.setAdapter(adapter);
            // Positions index straight into data, because the adapter shows the same list in the
            // same order.
            list.addOnItemTouchListener(new ItemTouchClickListener(context, (view, childView, position) -> {
                News item = data.get(position).getModel();
                // Tapping marks ordinary items viewed at once, while nag items keep their flag.
                // With nag false the result is true; with nag true and viewed false it stays
                // false, so the nag bar still appears and only a mark-read result clears it.
                item.viewed = !item.nag || item.viewed;
                adapter.notifyItemChanged(position);
                router.showNewsItem(item, VIEW_NEWS_CODE);
            }));
            lce.showContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data and a set adapter marks an item, with getLongExtra giving 0 if
        // the id extra is missing; read later returns RESULT_CANCELED and falls through to the
        // base class.
        if (requestCode == VIEW_NEWS_CODE && resultCode == Activity.RESULT_OK && data != null && list.getAdapter() != null) {
            ((NewsListAdapter) list.getAdapter()).markRead(data.getLongExtra(NewsItemActivity.EXTRA_ID, 0));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_news;
    }
}
