package ru.fenrivex.physical.ui.main.messaging.create;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.BankMessage;

import rx.Subscription;

/**
 * Sends the customer's message to the bank.
 */
public class CreateMessageActivityPresenter extends Presenter<CreateMessageActivity> {

    private final IsFrontApi api;

    @Inject
    public CreateMessageActivityPresenter(IsFrontApi api) {
        this.api = api;
    }

    /** replyToId is the id of the bank message answered, or null for a new message. */
    public Subscription sendMessage(String subject, String text, String replyToId) {
        return api.sendCustomerMessage(subject, text, replyToId)
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<BankMessage>() {
                    @Override
                    protected void callOnNext(CreateMessageActivity view, BankMessage sent) {
                        view.onMessageSent();
                    }
                });
    }
}
