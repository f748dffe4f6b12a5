/*
 * Base class for a tab that shows ATMs and branches on a map and in a sliding list. Showing the
 * tab, or pressing reload, asks for location permissions at most once per load attempt. The
 * permission result goes to the presenter's loadData, and results come back through
 * onReceiveResult or onError. Received items are filtered by a type bitmask into the list the
 * adapter shows. Filter changes requested before the data or view exist are queued and replayed
 * when data arrives. Subclasses supply the layout, the presenter and the map refresh.
 */
package ru.fenrivex.physical.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.common.atms.AtmListAdapter;
import ru.fenrivex.physical.ui.common.atms.IAtmModelView;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.SlidingLayout;
import ru.fenrivex.physical.utils.DeferredQueue;
import ru.fenrivex.physical.utils.PermissionUtils;
import spike.i.I;

public abstract class AbstractAtmsFragment extends BaseFragment implements TabPagerFragment, AtmListAdapter.Listener {

    private static final String[] PERMISSIONS = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int REQUEST_CODE_LOCATION = 177;

    protected static final float DEFAULT_MAP_ZOOM = 17;
    private static final int DEFAULT_FILTER_FLAGS = 1; // 1 - atm, 2 - branch

    @BindView(R.id.layout_sliding) protected SlidingLayout layoutSliding;
    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.btn_filter_branches) View btnFilterBranches;
    @BindView(R.id.btn_filter_atms) View btnFilterAtms;
    @BindView(R.id.btn_list_toggle) View btnListToggle;
    @BindView(R.id.text_list_toggle_1) TextView textListToggle;
    @BindView(R.id.text_list_toggle_2) TextView textMapToggle;
    @BindView(R.id.list) protected RecyclerView list;

    protected List<IAtmModelView> dataset;
    protected List<IAtmModelView> filtered = new ArrayList<>(0);
    protected AtmListAdapter adapter;
    /**
     * Current bitmask. It starts at 0, which no button sets, so the first applyFilter call with 1
     * or 2 always fills the filtered list.
     */
    private int filter = 0;
    /**
     * This flag is cleared only by the reload button, so permissions are requested once per load
     * attempt.
     */
    private boolean permissionsRequested = false;

    protected abstract int getLayout();
    protected abstract AbstractAtmsPresenter getPresenter();
    protected abstract void updateMap();

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().detach();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.atms_title);
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_map;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override @SuppressWarnings("Convert2MethodRef")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(getLayout(), container, false);
        bind(content);
        // Reload clears the guard so that requestPermissions can run again.
        lce.setOnReloadClickListener(view -> {
            permissionsRequested = false;
            startRequest();
        });
        lce.showProgress();

        adapter = new AtmListAdapter(getContext());
        // The adapter holds this same list instance, so applyFilter refills it in place and then
        // notifies the adapter.
        adapter.setDataset(filtered);
        adapter.setListener(this);
        list.setAdapter(adapter);
        list.addItemDecoration(new ItemSeparatorDecoration(getContext()));
        // Saved state is turned off for the list and the sliding layout, so both start fresh when
        // the view is recreated.
        list.setSaveEnabled(false);

        layoutSliding.addOnDragProgressListener(progress -> {
            // The toggle labels switch only when the drag is fully closed (0) or fully open (1);
            // positions in between leave them unchanged.
            if (progress == 0f) {
                textListToggle.setVisibility(View.INVISIBLE);
                textMapToggle.setVisibility(View.VISIBLE);
            } else if (progress == 1f) {
                textListToggle.setVisibility(View.VISIBLE);
                textMapToggle.setVisibility(View.INVISIBLE);
            }
        });
        layoutSliding.setSaveEnabled(false);
        return content;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the permission request, so a hidden tab never asks.
        if (isVisibleToUser) requestPermissions();
    }

    @Override
    protected void startRequest() {
        requestPermissions();
    }

    // ########################
    //       PERMISSIONS
    // ########################

    public void requestPermissions() {
        // Requires the tab to be visible, the view to be bound, and no earlier request since the
        // last reload.
        if (getUserVisibleHint() && !permissionsRequested && lce != null) {
            permissionsRequested = true;
            lce.showProgress();
            // Calls the platform's two-argument requestPermissions, not this method. The answer
            // arrives in onRequestPermissionsResult with this request code.
            requestPermissions(PERMISSIONS, REQUEST_CODE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION) {
            // Data is loaded whatever the answer, passing PermissionUtils' verdict on
            // grantResults.
            loadData(PermissionUtils.grantedAny(grantResults));
        }
    }

    // ########################
    //         UI EVENTS
    // ########################

    @OnClick({R.id.btn_filter_atms, R.id.btn_filter_branches})
    void onFilterButtonClick(View button) {
        if (button.getId() == R.id.btn_filter_atms) {
            applyFilter(1);
        } else {
            applyFilter(2);
        }
    }

    @OnClick(R.id.btn_list_toggle)
    void onListToggleClick() {
        if (layoutSliding.isOverlayShowing()) {
            layoutSliding.hideOverlay();
        } else {
            layoutSliding.showOverlay();
        }
    }

    // ########################
    //        INTERFACE
    // ########################

    public void showAtms() {
        applyFilterDeferred(1);
    }

    public void showBranches() {
        applyFilterDeferred(2);
    }

    // ########################
    //          DATA
    // ########################

    @Override
    public void onButtonPhoneClick(IAtmModelView atm) {
        Activities.makeCall(getContext(), atm.getPhone());
    }

    @Override
    public void onButtonRouteClick(IAtmModelView atm) {
        if (atm.getRoute() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(atm.getRoute()));
            Activities.safeStart(getContext(), intent);
        }
    }

    public void onReceiveResult(List<IAtmModelView> dataset, Double latitude, Double longitude) {
        this.dataset = dataset;

        DeferredQueue queue = getDeferredActions();
        // If no filter change was queued, the default ATM filter is applied. Otherwise the queued
        // showAtms or showBranches calls run instead.
        if (queue.isEmpty()) applyFilter(DEFAULT_FILTER_FLAGS);
        else queue.process();

        lce.showContent();
    }

    private void loadData(boolean granted) {
        getPresenter().loadData(granted);
    }

    @Override
    public void onError(String report) {
        lce.showError(report);
    }

    private void applyFilterDeferred(int flags) {
        // Applies the filter now only when both the view and the data exist. Otherwise it is
        // queued until onReceiveResult processes the queue.
        if (getView() != null && dataset != null) applyFilter(flags);
        else getDeferredActions().post(() -> applyFilter(flags));
    }

    private void applyFilter(int flags) {
        // Passing the current flags again skips refiltering, but the buttons and the map are still
        // synced.
        if (dataset != null && filter != flags) {
            filter = flags;
            filtered.clear();
            // Example: with flags 1, an item with type 3 passes because 1 & 3 = 1, while an item
            // with type 2 fails because 1 & 2 = 0.
            I.of(dataset).filter(data -> (flags & data.getTypeId()) > 0).collect(filtered);
            adapter.notifyUpdate();
        }
        syncUiWithFilter();
        updateMap();
    }

    private void syncUiWithFilter() {
        btnFilterBranches.setSelected((filter & 2) > 0);
        btnFilterAtms.setSelected((filter & 1) > 0);
    }

    protected void onInfoWindowClicked(IAtmModelView atm) {
        layoutSliding.showOverlay();
        // The index is taken in the filtered list, since that is the list the adapter shows.
        int position = filtered.indexOf(atm);
        adapter.setItemExpanded(position, true);
        list.smoothScrollToPosition(position);
    }
}
