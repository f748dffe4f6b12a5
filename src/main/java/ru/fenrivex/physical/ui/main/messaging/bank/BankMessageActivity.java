/*
 * Shows one bank message in the shared message screen. getStartIntent packs the message into the
 * launching intent. onCreate injects and attaches the presenter, reads the message back, and
 * fillUi pushes its date, subject, body and attachments into the inherited views. The reply button
 * hands the message to the router, and onDestroy detaches the presenter.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivity;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivityPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.BankMessage;

public class BankMessageActivity extends AbstractMessageActivity {

    /**
     * Key shared by getStartIntent and onCreate; both must use it for the message to reach this
     * screen.
     */
    private static final String EXTRA_DATA = "data";

    public static Intent getStartIntent(Context context, BankMessage bankMessage) {
        Intent intent = new Intent(context, BankMessageActivity.class);
        intent.putExtra(EXTRA_DATA, bankMessage);
        return intent;
    }

    @Inject BankMessageActivityPresenter presenter;

    private final BankMessageActivityRouter router = new BankMessageActivityRouter(this);

    private BankMessage bankMessage;

    /**
     * Injection must come before attach, since presenter is null until injected. The message must
     * be read before fillUi, which dereferences it, so an intent without the extra fails there.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.injector().inject(this);
        presenter.attach(this);

        bankMessage = (BankMessage)getIntent().getSerializableExtra(EXTRA_DATA);

        fillUi();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void fillUi() {
        btnReply.setVisibility(View.VISIBLE);

        textDate.setText(Format.timestampToHumanDateExact(bankMessage.createDate));
        textTitle.setText(bankMessage.subject);
        loadMessageContent(bankMessage.content);

        processAttachments(bankMessage.attachments);
    }

    @Override @OnClick(R.id.btn_reply)
    public void onButtonReplyClick() {
        router.createMessage(bankMessage);
    }

    @Override
    protected AbstractMessageActivityPresenter<?> getPresenter() {
        return presenter;
    }
}
