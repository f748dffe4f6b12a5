/*
 * Both operations go through NotificationsDbHelper and report to NtfsViewActivity on the main
 * thread. Each returns a Subscription that the caller keeps so it can cancel the operation.
 * Loading marks the message read in the database before the view gets it. Deleting reports success
 * or failure to separate callbacks on the view.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.ntfs.NotificationsDbHelper;

import rx.Observable;
import rx.Subscription;

/**
 * Shows one stored notification, marking it read, and deletes it on request.
 */
public class NtfsViewPresenter extends Presenter<NtfsViewActivity> {

    private final NotificationsDbHelper dbHelper;

    @Inject
    public NtfsViewPresenter(NotificationsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /** messageId is the push server's id of the message. */
    public Subscription loadMessage(long messageId) {
        // An unread message is first updated to read, and then the object loaded earlier is passed
        // on. A message already read skips the update. If the update fails, the view gets no
        // model.
        return dbHelper.getMessage(messageId)
                .flatMap(message -> message.unread
                        ? dbHelper.updateMessage(messageId, false).map(done -> message)
                        : Observable.just(message))
                .map(ViewMessageModelView::new)
                .compose(toMainThread())
                .subscribe(new PmSub<ViewMessageModelView>() {
                    @Override
                    protected void callOnNext(NtfsViewActivity view, ViewMessageModelView model) {
                        view.onReceiveMessage(model);
                    }
                });
    }

    public Subscription deleteMessage(long messageId) {
        return dbHelper.deleteMessage(messageId)
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(NtfsViewActivity view, Boolean deleted) {
                        // The emitted value is not read, so any value, true or false, counts as
                        // success.
                        view.onDeleteMessageSuccess();
                    }

                    @Override
                    protected void callOnError(NtfsViewActivity view, Throwable error, String errorMessage) {
                        // The view is told only that the deletion failed, without the error or its
                        // text.
                        view.onDeleteMessageError();
                    }
                });
    }
}
