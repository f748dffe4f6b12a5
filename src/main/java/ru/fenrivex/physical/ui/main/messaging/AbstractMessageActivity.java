package ru.fenrivex.physical.ui.main.messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.isfront.api.model.Customer;
import ru.isfront.api.model.MessageAttachment;

import spike.views.Singletoast;

/**
 * One message on screen (activity_message): date, subject, the HTML body and its attachments.
 * Subclasses fill the views from their message and supply the presenter that loads attachments;
 * the reply button is hidden unless a subclass shows it.
 */
public abstract class AbstractMessageActivity extends ToolbarActivity {

    @Inject Session session;
    @Inject Config config;

    @BindView(R.id.text_date) protected TextView textDate;
    @BindView(R.id.text_title) protected TextView textTitle;
    @BindView(R.id.web_content) protected WebView webContent;
    @BindView(R.id.layout_attachments) protected LinearLayout layoutAttachments;
    @BindView(R.id.btn_reply) protected View btnReply;

    protected abstract AbstractMessageActivityPresenter<?> getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the static type AbstractMessageActivity, so only the two base fields are set
        // here; subclasses inject themselves again for their presenter.
        App.injector().inject(this);

        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        // Links in a message open in the browser, not inside the message view.
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Activities.openUrl(AbstractMessageActivity.this, url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webContent != null) webContent.destroy();
    }

    /** Reply to the message; only screens that show btn_reply handle it. */
    public void onButtonReplyClick() {
    }

    /** Shows the HTML body; relative links and images resolve against the bank's site. */
    protected void loadMessageContent(String html) {
        webContent.loadDataWithBaseURL(config.getSiteUrl(), html == null ? "" : html,
                "text/html", "UTF-8", null);
    }

    /** One underlined row per attachment; a tap opens it in another app. */
    protected void processAttachments(List<MessageAttachment> attachments) {
        layoutAttachments.removeAllViews();
        if (attachments == null || attachments.isEmpty()) {
            layoutAttachments.setVisibility(View.GONE);
            return;
        }
        layoutAttachments.setVisibility(View.VISIBLE);

        int padding = getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
        for (MessageAttachment attachment : attachments) {
            TextView item = new TextView(this);
            SpannableString name = new SpannableString(attachment.name == null ? "" : attachment.name);
            name.setSpan(new UnderlineSpan(), 0, name.length(), 0);
            item.setText(name);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(v -> openAttachment(attachment));
            layoutAttachments.addView(item);
        }
    }

    private void openAttachment(MessageAttachment attachment) {
        Customer customer = session.getCurrentCustomer();
        String owner = customer != null && customer.id != null ? String.valueOf(customer.id) : "common";
        showProgress();
        addSubscription(getPresenter().openAttachment(attachment, owner));
    }

    void onAttachmentReady(Uri uri, String mimeType) {
        hideProgress();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activities.safeStart(this, intent);
    }

    @Override
    public void onError(String message) {
        hideProgress();
        Singletoast.show(this, message);
    }
}
