package ru.fenrivex.physical.ui.main.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.BankMessage;

/**
 * Offer to read a message the bank requires the customer to read, shown before a drawer item
 * opens. "Read" returns RESULT_OK with the message (the caller then opens it in the messaging
 * screen); "Later" and back return RESULT_CANCELED.
 */
public class RequiredMessageActivity extends BaseActivity {

    public static final String EXTRA_MESSAGE = "message";

    public static Intent getStartIntent(Context context, BankMessage message) {
        Intent intent = new Intent(context, RequiredMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_message);

        BankMessage message = (BankMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);

        TextView textDate = findViewById(R.id.text_date);
        TextView textTitle = findViewById(R.id.text_title);
        textDate.setText(message.createDate != null
                ? Format.timestampToHumanDateExact(message.createDate) : null);
        textTitle.setText(message.subject);

        findViewById(R.id.btn_read).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_MESSAGE, message);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        findViewById(R.id.btn_later).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }
}
