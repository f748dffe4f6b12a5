package ru.fenrivex.physical.ui.main.payments.photodesk.history;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.payments.photodesk.InvoicePhotoModel;
import ru.fenrivex.physical.ui.main.payments.photodesk.PhotodeskDbHelper;
import ru.fenrivex.physical.utils.Store;

import rx.Subscription;

/**
 * Loads the current customer's sent invoice photos. Entries whose photo is no longer in the
 * photodesk folder (e.g. after the app's data was cleared) cannot be sent again and are left out.
 */
public class PhotodeskHistoryActivityPresenter extends Presenter<PhotodeskHistoryActivity> {

    private final Session session;
    private final Store store;
    private final PhotodeskDbHelper dbHelper;

    @Inject
    public PhotodeskHistoryActivityPresenter(Session session, Store store, PhotodeskDbHelper dbHelper) {
        this.session = session;
        this.store = store;
        this.dbHelper = dbHelper;
    }

    public Subscription loadHistory() {
        long customerId = session.getCurrentCustomer().id;
        return dbHelper.getInvoicePhotos(customerId)
                .map(this::keepAvailable)
                .compose(toMainThread())
                .subscribe(new PmSub<List<InvoicePhotoModel>>() {
                    @Override
                    protected void callOnNext(PhotodeskHistoryActivity view, List<InvoicePhotoModel> items) {
                        view.onReceiveHistory(items);
                    }
                });
    }

    /** Photos live in the photodesk folder under the last path segment of their uri. */
    private List<InvoicePhotoModel> keepAvailable(List<InvoicePhotoModel> items) {
        File dir = store.getPhotodeskDir();
        List<InvoicePhotoModel> result = new ArrayList<>(items.size());
        for (InvoicePhotoModel item : items) {
            String name = item.uri.getLastPathSegment();
            if (name != null && new File(dir, name).exists()) {
                result.add(item);
            }
        }
        return result;
    }
}
