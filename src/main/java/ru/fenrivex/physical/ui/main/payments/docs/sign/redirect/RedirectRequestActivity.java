package ru.fenrivex.physical.ui.main.payments.docs.sign.redirect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

/**
 * Opens a page of the bank or of the card's bank (e.g. 3-D Secure card confirmation) and waits
 * until the page leads to an address that matches the result pattern. The pattern's first group
 * is the outcome: the success value gives RESULT_OK, any other value RESULT_DECLINED. Leaving the
 * page with Back gives RESULT_CANCELED.
 */
public class RedirectRequestActivity extends ToolbarActivity {

    /** Result code of an outcome other than the success value. */
    public static final int RESULT_DECLINED = 2;

    private static final String EXTRA_URL = "redirect_url";
    private static final String EXTRA_PATTERN = "result_pattern";
    private static final String EXTRA_SUCCESS = "result_success";

    private Pattern resultPattern;
    private String successValue;
    private PmLceLayout lce;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_request);
        setTitle(R.string.redirect_request_title);

        final Intent intent = getIntent();
        resultPattern = Pattern.compile(intent.getStringExtra(EXTRA_PATTERN));
        successValue = intent.getStringExtra(EXTRA_SUCCESS);
        final String url = intent.getStringExtra(EXTRA_URL);

        lce = findViewById(R.id.lce);
        final WebView webView = findViewById(R.id.web_view);
        // Card confirmation pages submit their forms with scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkResult(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!checkResult(url)) {
                    lce.showProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                lce.showContent();
            }
        });

        // An address that is the result already needs no page.
        if (!checkResult(url)) {
            lce.showProgress();
            webView.loadUrl(url);
        }
    }

    /**
     * Finishes with the outcome when the address matches the result pattern.
     *
     * @return true when the address was the result and is not to be loaded
     */
    private boolean checkResult(String url) {
        if (url == null || isFinishing()) {
            return false;
        }
        final Matcher matcher = resultPattern.matcher(url);
        if (!matcher.find()) {
            return false;
        }
        final String outcome = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
        setResult(outcome != null && outcome.equalsIgnoreCase(successValue) ? RESULT_OK : RESULT_DECLINED);
        finish();
        return true;
    }

    /**
     * Builds the intent that starts the page.
     */
    public static final class Builder {
        private final Context context;
        private String redirectUrl;
        private String resultPattern;
        private String successValue;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder from(Context context) {
            return new Builder(context);
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        /**
         * @param pattern      regular expression found in the address that ends the page; its
         *                     first group is the outcome
         * @param successValue the outcome that means success, compared ignoring case
         */
        public Builder setResultPattern(String pattern, String successValue) {
            this.resultPattern = pattern;
            this.successValue = successValue;
            return this;
        }

        public Intent create() {
            if (redirectUrl == null || resultPattern == null) {
                throw new IllegalStateException("redirectUrl and resultPattern are required");
            }
            return new Intent(context, RedirectRequestActivity.class)
                    .putExtra(EXTRA_URL, redirectUrl)
                    .putExtra(EXTRA_PATTERN, resultPattern)
                    .putExtra(EXTRA_SUCCESS, successValue);
        }
    }
}
