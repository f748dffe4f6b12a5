/*
 * Turns each page request from the list base class into a customer-messages call and wraps every
 * returned BankMessage in a CustomerMessageModelView.
 */
package ru.fenrivex.physical.ui.main.messaging.customer;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.isfront.api.IsFrontApi;

import rx.Observable;

import spike.i.I;

/**
 * Loads the messages the customer sent to the bank, page by page, newest first.
 */
public class CustomerMessageListPresenter extends AbstractListPresenter<CustomerMessageListFragment, CustomerMessageModelView> {

    private final IsFrontApi api;

    @Inject
    public CustomerMessageListPresenter(IsFrontApi api) {
        this.api = api;
    }

    @Override
    protected Observable<List<CustomerMessageModelView>> requestItems(int offset, int count) {
        // The API takes count before offset, the reverse of this method's parameters: offset 20,
        // count 10 asks for 10 messages after the first 20.
        return api.customerMessages(count, offset)
                .map(list -> I.wrap(list).map(CustomerMessageModelView::new).toList());
    }
}
