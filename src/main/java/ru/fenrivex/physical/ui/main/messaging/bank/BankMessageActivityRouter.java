package ru.fenrivex.physical.ui.main.messaging.bank;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.messaging.create.CreateMessageActivity;
import ru.isfront.api.model.BankMessage;

/**
 * Navigation from a bank message: a reply opens the message form addressed as an answer to it.
 */
class BankMessageActivityRouter extends AbstractRouter<BankMessageActivity> {

    BankMessageActivityRouter(BankMessageActivity host) {
        super(host);
    }

    void createMessage(BankMessage replyTo) {
        host.startActivity(CreateMessageActivity.getStartIntent(host, replyTo));
    }
}
