/*
 * Shows the notification messages of one category in a RecyclerView and passes taps to its host
 * activity. The presenter is attached when the activity attaches and detached in onDetach. Loads
 * and the database update stream run as subscriptions that are cleared when the view is destroyed.
 * Each database update calls update(), which reloads the list for the category key in the
 * arguments, and the result arrives in onReceiveData.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class NotificationsListFragment extends BaseFragment {

    private static final String TYPE = "type";
    private static final String TITLE = "title";

    @Inject
    NotificationsListPresenter presenter;

    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.list)
    RecyclerView list;

    private Callbacks callbacks;
    private NtfsListAdapter adapter;

    /**
     * Puts the category key and the page title in the arguments, so both survive when the fragment
     * is recreated.
     */
    public static NotificationsListFragment newInstance(String type, String title) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(TITLE, title);
        NotificationsListFragment fragment = new NotificationsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
        // The host activity must implement Callbacks, or this cast throws ClassCastException.
        callbacks = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ntfs_list, container, false);
        bind(view);
        list.addItemDecoration(new ItemSeparatorDecoration(requireContext()));
        lce.setOnErrorReloadClickListener(view1 -> startRequest());
        // Subscribes to database changes once per view. Each change reloads the list through
        // update().
        addSubscription(presenter.updates());
        return view;
    }

    @Override
    protected void startRequest() {
        lce.showProgress();
        update();
    }

    void update() {
        // Reads the key stored by newInstance. The presenter treats the key "all" as an unfiltered
        // query.
        String type = getArguments().getString(TYPE);
        addSubscription(presenter.loadData(type));
    }

    public void onReceiveData(List<ListMessageModelView> data) {
        if (data.isEmpty()) {
            lce.showEmpty(R.string.ntfs_list_empty);
        } else {
            // Each result gets a new adapter, so every reload replaces the whole list.
            adapter = new NtfsListAdapter(requireContext(), data);
            adapter.setListener((item, position) -> onMessageClick(item));
            list.setAdapter(adapter);
            lce.showContent();
        }
    }

    private void onMessageClick(ListMessageModelView item) {
        // Passing false clears the unread flag. The message screen opens at once and does not wait
        // for the write to finish.
        addSubscription(presenter.setMessageUnreadFlag(item, false));
        if (callbacks != null) {
            callbacks.showNotification(item.getModel().messageId);
        }
    }

    public void onSetMessageUnreadFlagSuccess() {
        // Rebinds every row so that the changed unread marker is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        clearSubscriptions();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        // Clearing callbacks stops a tap that arrives after detach from reaching the old activity.
        callbacks = null;
    }

    @Override
    public String getTitle() {
        return getArguments().getString(TITLE);
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }

    public interface Callbacks {

        void showNotification(long messageId);

    }

}
