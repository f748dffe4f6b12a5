/*
 * Loads pages of bank messages for the list and marks messages as read on the server. Both mark
 * methods subscribe at once and return the subscription for the fragment to hold. On success each
 * asks the session's unread counter to refresh, and failures are only logged.
 */
package ru.fenrivex.physical.ui.main.messaging.bank;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import spike.i.I;

import timber.log.Timber;

public class BankMessageListPresenter extends AbstractListPresenter<BankMessageListFragment, BankMessageModelView> {

    private final IsFrontApi api;
    private final Session session;
    private final JsonApi jsonApi;

    @Inject
    public BankMessageListPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        this.api = api;
        this.session = session;
        this.jsonApi = jsonApi;
    }

    /**
     * Marks the item read through the main API by its model id; the log records whether the
     * response carried a success value.
     */
    public Subscription markAsRead(BankMessageModelView item) {
        return api.markBankMessage(item.getModel().id, false)
                .subscribe(new Observer<SuccessResponse>() {
                    @Override
                    public void onNext(SuccessResponse response) {
                        session.unreadCount().requestUpdate(true);
                        Timber.d("markAsRead: %b", response.success != null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e ,"markAsRead:");
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Used for a message absent from the loaded list, so it needs only the id. It goes through the
     * JSON API with the "bank_message" type and unread set to false, and its logs reuse the
     * markAsRead tag.
     */
    public Subscription markRequiredMessage(String id) {
        return jsonApi.setUnreadState(id, "bank_message", false)
                .subscribe(new Observer<JsonSuccessResponse>() {
                    @Override
                    public void onNext(JsonSuccessResponse response) {
                        session.unreadCount().requestUpdate(true);
                        Timber.d("markAsRead: %b", response.isSuccessful());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e ,"markAsRead:");
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * The API takes the limit first and the skip second. For skip 40 and limit 20 it calls
     * bankMessages(20, 40, null), then wraps each returned message in a model view.
     */
    @Override
    protected Observable<List<BankMessageModelView>> requestItems(int skip, int limit) {
        return api.bankMessages(limit, skip, null)
                .map(list -> I.wrap(list).map(BankMessageModelView::new).toList());
    }
}
