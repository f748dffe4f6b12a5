/*
 * Collects a subject and text, checks both are non-blank and hands them to the presenter, with the
 * id of the message being answered when there is one. The presenter is attached in onCreate and
 * detached in onDestroy, and reports back through onMessageSent or onError. Success returns
 * RESULT_OK, which makes MessagingActivity show and reload the customer's messages.
 */
package ru.fenrivex.physical.ui.main.messaging.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.isfront.api.model.BankMessage;

import spike.views.Singletoast;

/**
 * Form for a message to the bank: subject and text. Opened as an answer to a bank message, the
 * subject is filled in and the answer is linked to that message.
 */
public class CreateMessageActivity extends ToolbarActivity {

    /**
     * Holds a BankMessage; absent for a new message.
     */
    private static final String EXTRA_REPLY_TO = "reply_to";

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CreateMessageActivity.class);
    }

    /**
     * With a null replyTo the form behaves as for a new message.
     */
    public static Intent getStartIntent(Context context, BankMessage replyTo) {
        Intent intent = getStartIntent(context);
        intent.putExtra(EXTRA_REPLY_TO, replyTo);
        return intent;
    }

    @Inject CreateMessageActivityPresenter presenter;

    private EditText editSubject;
    private EditText editMessage;
    private BankMessage replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before attach, or presenter would still be null.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_create_message);
        setTitle(R.string.create_message_title);

        editSubject = findViewById(R.id.edit_subject);
        editMessage = findViewById(R.id.edit_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());

        replyTo = (BankMessage) getIntent().getSerializableExtra(EXTRA_REPLY_TO);
        // Prefilling only on first creation keeps a subject the user has edited after recreation.
        if (replyTo != null && savedInstanceState == null) {
            editSubject.setText(getString(R.string.create_message_reply_subject,
                    replyTo.subject == null ? "" : replyTo.subject));
            editMessage.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void send() {
        // Trimmed first, so input of only spaces fails the check below.
        String subject = editSubject.getText().toString().trim();
        String text = editMessage.getText().toString().trim();

        // The subject is checked before the text, so only one error shows at a time.
        if (TextUtils.isEmpty(subject)) {
            editSubject.setError(getString(R.string.create_message_err_subject));
            editSubject.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(text)) {
            editMessage.setError(getString(R.string.create_message_err_text));
            editMessage.requestFocus();
            return;
        }

        showProgress();
        // A null id sends a new message not linked to any other.
        addSubscription(presenter.sendMessage(subject, text, replyTo != null ? replyTo.id : null));
    }

    /**
     * Called by the presenter; clears the progress shown in send before closing.
     */
    void onMessageSent() {
        hideProgress();
        Singletoast.show(this, R.string.create_message_sent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(String message) {
        hideProgress();
        Singletoast.show(this, message);
    }
}
