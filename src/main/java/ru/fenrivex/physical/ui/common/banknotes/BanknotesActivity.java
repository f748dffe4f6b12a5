/*
 * Shows the banknote reference page. On creation it injects and attaches the presenter, binds the
 * progress/content layout and web view, shows progress and starts the load. The presenter then
 * calls onReceiveResult on the main thread with the styled HTML.
 */
package ru.fenrivex.physical.ui.common.banknotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class BanknotesActivity extends ToolbarActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, BanknotesActivity.class);
    }

    @BindView(R.id.lce)
    PmLceLayout lce;

    @BindView(R.id.web_view)
    WebView webView;

    @Inject
    BanknotesPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bank);

        // presenter is null until this injection, so it must come before attach.
        App.injector().inject(this);

        presenter.attach(this);

        // Binding must precede startRequest, which calls lce.showProgress().
        ButterKnife.bind(this);

        startRequest();
    }

    private void startRequest() {
        lce.showProgress();
        addSubscription(presenter.load());
    }

    void onReceiveResult(String html) {
        lce.showContent();

        // Text zoom is the inverse of screen density in percent, truncated: density 2.0 gives 50,
        // 3.0 gives 33, 0.75 gives 133.
        int ratio = (int) (100 / getResources().getDisplayMetrics().density);
        webView.getSettings().setTextZoom(ratio);

        // A null or empty string loads a fixed placeholder paragraph instead of a blank page.
        if (TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null,
                            "<p>Данные о отсутствуют<p>",
                            "text/html",
                            "UTF-8",
                            null);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
