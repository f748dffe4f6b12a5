/*
 * Shows one message the customer sent, passed in through the start intent. onCreate injects and
 * attaches the presenter, then fills the date, subject, content and attachments from the
 * BankMessage extra using helpers and views inherited from AbstractMessageActivity.
 */
package ru.fenrivex.physical.ui.main.messaging.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivityPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.BankMessage;

/**
 * Screen for a single message the customer sent to the bank. Own messages are not answered, so
 * the reply button stays hidden.
 */
public class CustomerMessageActivity extends AbstractMessageActivity {

    private static final String EXTRA_DATA = "data";

    /**
     * The message is read back in onCreate with getSerializableExtra under the same key, so the
     * key and the extra type must change together.
     */
    public static Intent getStartIntent(Context context, BankMessage message) {
        Intent intent = new Intent(context, CustomerMessageActivity.class);
        intent.putExtra(EXTRA_DATA, message);
        return intent;
    }

    @Inject CustomerMessageActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before attach, because presenter stays null until inject runs.
        App.injector().inject(this);
        presenter.attach(this);

        setTitle(R.string.customer_messages_title);

        // The cast assumes the intent came from getStartIntent; without the extra, message is null
        // and the next line throws.
        BankMessage message = (BankMessage) getIntent().getSerializableExtra(EXTRA_DATA);
        textDate.setText(Format.timestampToHumanDateExact(message.createDate));
        textTitle.setText(message.subject);
        loadMessageContent(message.content);
        processAttachments(message.attachments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detach pairs with the attach in onCreate.
        presenter.detach();
    }

    /**
     * Hands the base class this screen's presenter, which loads attachments from the
     * customer-message endpoint.
     */
    @Override
    protected AbstractMessageActivityPresenter<?> getPresenter() {
        return presenter;
    }
}
