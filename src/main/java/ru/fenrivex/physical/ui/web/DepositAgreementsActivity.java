/*
 * Shows a web page in a WebView below the toolbar and returns to the caller when the close button
 * is pressed. Callers build the launch intent with getStartIntent, which stores the page address
 * under the "url" extra. onCreate reads that extra back only after the layout is inflated and
 * ButterKnife has bound webView and closeButton.
 */
package ru.fenrivex.physical.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

public class DepositAgreementsActivity extends ToolbarActivity {

    /**
     * Key of the boolean extra that the close handler puts on the result intent; it is public so
     * the caller can read that extra.
     */
    public static final String EXTRA_OK = "OK";

    private static final String EXTRA_DATA = "url";

    @BindView(R.id.web_content)
    WebView webView;
    @BindView(R.id.close)
    Button closeButton;

    @Override
    protected boolean isSessionAware() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_agreements);

        // Binding has to follow setContentView because the bound views exist only after inflation,
        // and setupWebView relies on webView already being set.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_DATA);

        setupWebView(url);
    }

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, DepositAgreementsActivity.class);
        intent.putExtra(EXTRA_DATA, url);
        return intent;
    }

    private void setupWebView(final String url) {
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @OnClick(R.id.close)
    void onCloseButtonClick() {
        // The caller receives RESULT_CANCELED as the code, with a boolean extra under EXTRA_OK
        // set to true.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_OK, true);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }
}
