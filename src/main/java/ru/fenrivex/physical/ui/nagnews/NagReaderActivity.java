package ru.fenrivex.physical.ui.nagnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.common.news.NewsItemActivity;
import ru.isfront.api.model.News;

import spike.views.Singletoast;

/**
 * Walks the customer through the mandatory news not yet confirmed, one NewsItemActivity after
 * another. "Read" there moves on to the next item; "read later" postpones them all and ends the
 * walk. The caller gets RESULT_OK when every item was read, RESULT_CANCELED otherwise.
 */
public class NagReaderActivity extends BaseActivity {

    private static final int REQUEST_CODE_READ = 1;
    private static final String STATE_QUEUE = "queue";

    public static Intent getStartIntent(Context context) {
        return new Intent(context, NagReaderActivity.class);
    }

    @Inject
    NagReaderPresenter presenter;

    private final Deque<News> queue = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);

        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_QUEUE)) {
            // The item on screen was being read when the activity was recreated; its result comes
            // back to this instance.
            @SuppressWarnings("unchecked")
            List<News> saved = (List<News>) savedInstanceState.getSerializable(STATE_QUEUE);
            queue.addAll(saved);
        } else {
            showProgress(false, null);
            addSubscription(presenter.loadNagNews());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_QUEUE, new ArrayList<>(queue));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    void onReceiveNews(List<News> news) {
        hideProgress();
        queue.clear();
        for (News item : news) {
            if (isUnread(item)) queue.add(item);
        }
        showNext();
    }

    /** Whether the item is mandatory news the customer has not read yet, which this screen shows. */
    public static boolean isUnread(News item) {
        return item.nag && !item.viewed;
    }

    private void showNext() {
        News next = queue.poll();
        if (next == null) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        startActivityForResult(NewsItemActivity.getStartIntent(this, next), REQUEST_CODE_READ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_READ) return;
        if (resultCode == Activity.RESULT_OK) {
            showNext();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onError(String message) {
        hideProgress();
        Singletoast.show(this, message);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
