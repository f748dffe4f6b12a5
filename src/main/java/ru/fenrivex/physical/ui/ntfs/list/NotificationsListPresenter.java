/*
 * Reads notification messages from NotificationsDbHelper for the list fragment and writes their
 * read state back. Each method returns a Subscription that the fragment keeps. Results are
 * switched with toMainThread() and reach the fragment through PmSub's callOnNext, which receives
 * the fragment together with the value.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.ntfs.NotificationMessage;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class NotificationsListPresenter extends Presenter<NotificationsListFragment> {

    private static final String ALL = "all";
    private final NotificationsDbHelper dbHelper;

    @Inject
    public NotificationsListPresenter(NotificationsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Any emission from the database update stream makes the fragment reload its list, whatever
     * the Integer value is.
     */
    public Subscription updates() {
        return dbHelper
                .updates()
                .compose(toMainThread())
                .subscribe(new PmSub<Integer>() {
                    @Override
                    protected void callOnNext(NotificationsListFragment fragment, Integer updated) {
                        fragment.update();
                    }
                });
    }

    public Subscription loadData(String type){
        Observable<List<NotificationMessage>> observable;
        // The type "all" in any letter case, such as "ALL", becomes a null filter. Any other type
        // is passed to the query unchanged.
        if (ALL.equalsIgnoreCase(type)) observable = dbHelper.getMessages(null);
        else observable = dbHelper.getMessages(type);
        return observable
                .map(items -> I.wrap(items).map(ListMessageModelView::new).toList())
                .compose(toMainThread())
                .subscribe(new PmSub<List<ListMessageModelView>>() {
                    @Override
                    protected void callOnNext(NotificationsListFragment fragment, List<ListMessageModelView> data) {
                        fragment.onReceiveData(data);
                    }
                });
    }

    public Subscription setMessageUnreadFlag(ListMessageModelView modelView, boolean flag) {
        return dbHelper.updateMessage(modelView.getModel().messageId, flag)
                .compose(toMainThread())
                .subscribe(new PmSub<Object>() {
                    @Override
                    protected void callOnNext(NotificationsListFragment fragment, Object data) {
                        // The in-memory model changes only after the database write emits, so the
                        // row's unread marker matches the stored state.
                        modelView.getModel().unread = flag;
                        fragment.onSetMessageUnreadFlagSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportError(e);
                    }
                });
    }
}
