/*
 * Lists the current customer's past invoice photos and reopens the payment screen for a tapped
 * one. onCreate injects and attaches the presenter, builds the list and starts the load. The
 * presenter then calls back onReceiveHistory or onError, which switch the lce layout between
 * content, empty and error. The bundle passed to getStartIntent travels in the intent and is
 * merged with the tapped entry's values on each click.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.photodesk.InvoicePhotoModel;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskPaymentActivity;
import ru.fenrivex.physical.ui.widgets.ItemSeparatorDecoration;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Invoice photos the customer sent before. Tapping one opens the payment screen with the same
 * photo, payer and comment, to send it again.
 */
public class PhotodeskHistoryActivity extends ToolbarActivity {

    private static final String EXTRA_DEFAULT_VALUES = "default_values";

    /** defaultValues (may be null) reach the payment screen under the entry's own values. */
    public static Intent getStartIntent(Context context, Bundle defaultValues) {
        Intent intent = new Intent(context, PhotodeskHistoryActivity.class);
        if (defaultValues != null) {
            intent.putExtra(EXTRA_DEFAULT_VALUES, defaultValues);
        }
        return intent;
    }

    @Inject
    PhotodeskHistoryActivityPresenter presenter;

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.list) RecyclerView list;

    private PhotodeskHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before attach, because presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_photodesk_history);
        ButterKnife.bind(this);
        setTitle(R.string.photodesk_history_title);

        adapter = new PhotodeskHistoryAdapter(this);
        adapter.setListener(this::onItemClick);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new ItemSeparatorDecoration(this));
        list.setAdapter(adapter);

        // Retrying after an error runs the same load again and shows progress anew.
        lce.setOnErrorReloadClickListener(v -> startRequest());
        startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.loadHistory());
    }

    void onReceiveHistory(List<InvoicePhotoModel> items) {
        adapter.setItems(items);
        // An empty result shows the empty message instead of a blank list.
        if (items.isEmpty()) {
            lce.showEmpty(R.string.photodesk_history_empty);
        } else {
            lce.showContent();
        }
    }

    private void onItemClick(InvoicePhotoModel item) {
        Bundle defaultValues = getIntent().getBundleExtra(EXTRA_DEFAULT_VALUES);
        // Copying leaves the intent's bundle unchanged, so every tap starts from the same
        // defaults. The entry's keys then overwrite any defaults of the same name.
        Bundle values = defaultValues != null ? new Bundle(defaultValues) : new Bundle();
        // The asset id goes in as the payer account. A null asset id still replaces a default
        // stored under this key.
        values.putString("payer.account", item.assetId);
        values.putString(PhotodeskPaymentActivity.EXTRA_COMMENT, item.comment);
        startActivity(PhotodeskPaymentActivity.getStartIntent(this, item.uri, values));
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }
}
