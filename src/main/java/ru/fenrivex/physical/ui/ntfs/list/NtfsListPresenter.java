/*
 * Loads the notification category map for NtfsListActivity. loadCategories fetches the
 * IbankPushTypeMapping parameter through IsFrontParams and takes its value map of category key to
 * title. The work runs on the io scheduler, and the map is delivered on the Android main thread to
 * onCategoriesLoaded.
 */
package ru.fenrivex.physical.ui.ntfs.list;

import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.params.IbankPushTypeMapping;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NtfsListPresenter extends Presenter<NtfsListActivity> {

    private final IsFrontParams isFrontParams;

    @Inject
    public NtfsListPresenter(IsFrontParams isFrontParams) {
        this.isFrontParams = isFrontParams;
    }

    public Subscription loadCategories() {
        return isFrontParams.getOrLoad(IbankPushTypeMapping.class)
                .map(IbankPushTypeMapping::value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<Map<String, String>>() {
                    @Override
                    protected void callOnNext(NtfsListActivity host, Map<String, String> ntfsCategories) {
                        host.onCategoriesLoaded(ntfsCategories);
                    }
                });
    }
}
