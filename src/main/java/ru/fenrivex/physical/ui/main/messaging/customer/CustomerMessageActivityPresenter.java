/*
 * Customer-message variant of the shared message-screen presenter. Construction is passed straight
 * to the base, and only attachment loading is overridden.
 */
package ru.fenrivex.physical.ui.main.messaging.customer;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.ui.main.messaging.AbstractMessageActivityPresenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.MessageAttachment;

import rx.Observable;

/**
 * Message screen presenter whose attachments come from the customer-message endpoint.
 */
public class CustomerMessageActivityPresenter extends AbstractMessageActivityPresenter<CustomerMessageActivity> {

    @Inject
    public CustomerMessageActivityPresenter(@ForApplication Context context, IsFrontApi api, Store store) {
        super(context, api, store);
    }

    /**
     * Called by the base with an attachment id, which is resolved through the customer-message
     * attachment call of the inherited api.
     */
    @Override
    protected Observable<MessageAttachment> loadAttachment(String id) {
        return api.customerMessageAttachment(id);
    }
}
