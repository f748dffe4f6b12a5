package ru.fenrivex.physical.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginFragment;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.ntfs.list.NtfsListActivity;
import ru.fenrivex.physical.ui.ntfs.register.NtfsStore;
import ru.fenrivex.physical.ui.utils.FragmentListPagerAdapter;
import ru.fenrivex.physical.ui.utils.HelpMenu;
import ru.fenrivex.physical.utils.Store;
import ru.fenrivex.physical.utils.content.ExternalResource;

/**
 * The screen before login, with the distribution's tabs: login, currency rates, ATMs and news. A
 * message in the intent (why the session ended, for example) is shown once. After the login the
 * main screen opens, with the external resource the app was started for, if any.
 */
public class InfoActivity extends ToolbarActivity implements IsFrontLoginFragment.Callbacks {

    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_RESOURCE = "resource";

    public static Intent getStartIntent(Context context, String message) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    /**
     * resource may be null: the app was started without one.
     */
    public static Intent getStartIntent(Context context, ExternalResource resource) {
        Intent intent = new Intent(context, InfoActivity.class);
        if (resource != null) {
            intent.putExtra(EXTRA_RESOURCE, resource);
        }
        return intent;
    }

    @Inject Config config;
    @Inject Store store;
    @Inject Flavor flavor;
    @Inject InfoPresenter presenter;
    @Inject NtfsStore ntfsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_info);
        // This is the first screen of the task, so there is nothing to go up to.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        setupTabs();

        presenter.setEndpoint(config.getEndpoint());
        addSubscription(presenter.checkAppVersion());

        // Shown on the first creation only, not again after a rotation.
        if (savedInstanceState == null) {
            showIntentMessage();
        }
    }

    /**
     * After a recreation the pager adapter finds the restored fragments by position, so the new
     * instances from the flavor only give the titles and icons.
     */
    private void setupTabs() {
        final ViewPager pager = findViewById(R.id.pager);
        final TabLayout tabs = findViewById(R.id.tabs);
        final List<BaseFragment> fragments = flavor.getInfoActivityFragments();

        // Every page keeps its view: the pages load their data once, when the view is created.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < fragments.size(); i++) {
            final TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null && fragments.get(i) instanceof TabPagerFragment) {
                tab.setIcon(((TabPagerFragment) fragments.get(i)).getTabIconRes());
            }
        }
    }

    private void showIntentMessage() {
        final String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null));
        }
    }

    void showAppVersionMessage(String message) {
        showDialog(new AlertDialog.Builder(this, R.style.Pervomay_AlertDialog)
                .setTitle(R.string.info_app_version_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }

    /**
     * Notifications received by push are stored on the device, so they can be read before login
     * once push is on.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info, menu);
        menu.findItem(R.id.action_notifications).setVisible(ntfsStore.isPushServiceEnabled());
        return HelpMenu.onCreateOptionsMenu(getMenuInflater(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(NtfsListActivity.getStartIntent(this));
            return true;
        }
        return HelpMenu.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The login tab reports here. The main screen replaces this one; an external resource the app
     * was started for is passed on so it opens there.
     */
    @Override
    public void onLoginSuccess() {
        final ExternalResource resource = getIntent().getParcelableExtra(EXTRA_RESOURCE);
        final Intent intent = resource != null
                ? MainActivity.getStartIntent(this, resource)
                : MainActivity.getStartIntent(this);
        startActivity(intent);
        finish();
    }
}
