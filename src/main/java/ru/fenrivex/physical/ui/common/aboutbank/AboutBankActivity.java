/*
 * Screen that shows bank information as HTML in a WebView. It requests the text from
 * AboutBankPresenter on creation and shows progress until onReceiveResult swaps in the content.
 */
package ru.fenrivex.physical.ui.common.aboutbank;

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

public class AboutBankActivity extends ToolbarActivity {

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.web_view) WebView webView;

    @Inject AboutBankPresenter presenter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AboutBankActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bank);
        // Injection must come before attach, or presenter is still null.
        App.injector().inject(this);
        presenter.attach(this);
        // Views are bound after setContentView and before startRequest, which uses lce.
        ButterKnife.bind(this);
        startRequest();
    }

    private void startRequest() {
        lce.showProgress();
        // The returned subscription is handed to the base activity's addSubscription.
        addSubscription(presenter.load());
    }

    void onReceiveResult(String result) {
        lce.showContent();
        // A null or empty result shows a fixed placeholder paragraph instead of a blank page.
        if (TextUtils.isEmpty(result)) {
            webView.loadDataWithBaseURL(null,
                    "<p>Данные о банке отсутствуют<p>",
                    "text/html",
                    "UTF-8",
                    null);
        } else {
            webView.loadDataWithBaseURL(null,
                    result,
                    "text/html",
                    "UTF-8",
                    null);
        }
    }
}
