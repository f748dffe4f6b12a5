/*
 * Hosts the notification categories as pager tabs, each page a NotificationsListFragment, and
 * opens single messages through its router. onCreate attaches the presenter, binds the views and
 * requests the category map. onCategoriesLoaded then builds one page per category and shows the
 * content. Taps from the pages arrive through the Callbacks interface and open NtfsViewActivity,
 * as a message id passed in the start intent does.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.utils.FragmentListPagerAdapter;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class NtfsListActivity extends ToolbarActivity implements NotificationsListFragment.Callbacks {

    private static final String EXTRA_MESSAGE_ID = "message_id";

    @Inject
    NtfsListPresenter presenter;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.tabs)
    TabLayout tabs;

    private final NtfsListActivityRouter router = new NtfsListActivityRouter(this);

    public static Intent getStartIntent(Context context) {
        // -1 means there is no message to open. The overload below leaves out the extra for
        // negative ids.
        return getStartIntent(context, -1);
    }

    public static Intent getStartIntent(Context context, long messageId) {
        Intent intent = new Intent(context, NtfsListActivity.class);
        // Only non-negative ids are stored. onCreate reads a missing extra back as -1 and then
        // opens nothing.
        if (messageId >= 0) {
            intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        // Attaching happens before startRequest() below, whose result the presenter delivers to
        // this activity.
        presenter.attach(this);
        setContentView(R.layout.activity_ntfs_list);
        // Binding must follow setContentView, because the views are looked up in the layout set
        // there.
        ButterKnife.bind(this);
        lce.setOnErrorReloadClickListener(view -> startRequest());
        startRequest();
        long messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);
        // onCreate runs again on recreation with the same intent, so the message screen opens
        // only on the first creation.
        if (messageId >= 0 && savedInstanceState == null) router.showNotification(messageId);
    }

    @Override
    protected boolean isSessionAware() {
        return App.core().getSession().isActive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.loadCategories());
    }

    public void onCategoriesLoaded(Map<String, String> categories) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // With no categories, a single page of type "user" is shown, and the tab strip keeps the
        // visibility given in the layout.
        if (categories.isEmpty()) {
            fragments.add(NotificationsListFragment.newInstance("user", getString(R.string.system_notification_type_title)));
        } else {
            for (Map.Entry<String, String> entry : categories.entrySet()) {
                // Each map key becomes the fragment's database filter and its value the page
                // title. Pages follow the map's iteration order.
                fragments.add(NotificationsListFragment.newInstance(entry.getKey(), entry.getValue()));
            }
            tabs.setVisibility(View.VISIBLE);
        }
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
        // applied after this call.
        tabs.setupWithViewPager(pager);
        // Custom view for each tab:
        for (int i = 0, count = tabs.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_simple);
            }
        }
        lce.showContent();
    }

    @Override
    public void showNotification(long messageId) {
        // List fragments call this when a row is tapped.
        router.showNotification(messageId);
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }
}
