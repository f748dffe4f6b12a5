/*
 * Shows one news item passed in the start intent. It asks the presenter for the item's HTML
 * content and renders it in a WebView with its title and date. The loading/content/error layout
 * starts on progress and retries the same request from its reload button. For nag items not yet
 * viewed, a bar offers two actions: mark read, which finishes with RESULT_OK and the item id, or
 * read later, which finishes with RESULT_CANCELED.
 */
package ru.fenrivex.physical.ui.common.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.http.NewsContentResponse;
import ru.isfront.api.model.News;

public class NewsItemActivity extends ToolbarActivity {

    /**
     * Result extra that NewsListFragment reads to mark the returned id as read in its list.
     */
    public static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_DATA = "data";

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.text_date) TextView textDate;
    @BindView(R.id.text_title) TextView textTitle;
    @BindView(R.id.web_content) WebView webContent;
    @BindView(R.id.btn_open_url) Button btnOpenUrl;

    @BindView(R.id.nagView) View nagView;

    @Inject
    NewsItemPresenter presenter;

    private News data;

    public static Intent getStartIntent(Context context, News data) {
        Intent intent = new Intent(context, NewsItemActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);

        // The News object arrives as a Serializable extra put there by getStartIntent;
        // startRequest and isSessionAware both depend on it.
        data = (News) getIntent().getSerializableExtra(EXTRA_DATA);

        setContentView(R.layout.activity_news_item);
        ButterKnife.bind(this);

        lce.setOnReloadClickListener(view -> startRequest());

        // WebView text is never drawn below size 12, whatever the HTML content asks for.
        webContent.getSettings().setMinimumFontSize(12);

        startRequest();
    }

    @Override protected boolean isSessionAware() {
        // Nag items report true without consulting the session; other items follow whether the
        // current session is active.
        if (data.nag) return true;
        return App.core().getSession().isActive();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.loadNewsContent(data.id, data.nag));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /*
        Callbacks
     */

    @OnClick(R.id.btn_open_url)
    void onButtonOpenUrlClick() {
        Activities.openUrl(getContext(), data.url);
    }

    @OnClick(R.id.nagViewed)
    void onButtonNagViewedClick() {
        showProgress();
        // Progress stays up until the presenter calls onMarked or onError.
        addSubscription(presenter.markRead(data.id));
    }

    @OnClick(R.id.nagLater)
    void onButtonNagLaterClick() {
        showProgress();
        addSubscription(presenter.readLater());
    }

    /*
        Presenter callbacks
     */

    public void onMarked(Long id) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, id);
        // The id goes back as a Long extra so the caller can find the matching list item.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onReadLater() {
        // No extra is set, so the caller leaves its list unchanged.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onReceiveData(NewsContentResponse response) {
        // The nag bar shows only for nag items not yet viewed.
        if (this.data.nag && !this.data.viewed) nagView.setVisibility(View.VISIBLE);
        textTitle.setText(                  response.title                  );
        textDate.setText(                   Format.toHumanDate(this.data.date));
        // The content is the HTML the presenter already wrapped with its style block; base and
        // history URLs are left null.
        webContent.loadDataWithBaseURL(null, response.content, "text/html", "UTF-8", null);
        // The button stays hidden when the response has no url, while its click handler opens
        // data.url from the start intent.
        if (response.url != null) btnOpenUrl.setVisibility(View.VISIBLE);
        lce.showContent();
    }

    @Override
    public void onError(String message) {
        lce.showError(message);
    }

}
