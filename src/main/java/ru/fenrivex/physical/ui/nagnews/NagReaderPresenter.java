/*
 * loadNagNews fetches the list once from the JSON API on the IO scheduler and hands it, on the
 * main thread, to the attached activity's onReceiveNews. The returned Subscription lets the caller
 * cancel the request.
 */
package ru.fenrivex.physical.ui.nagnews;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.model.News;
import ru.isfront.apijson.JsonApi;

import rx.Subscription;

/**
 * Loads the mandatory ("nag") news the customer has not confirmed yet.
 */
public class NagReaderPresenter extends Presenter<NagReaderActivity> {

    private final JsonApi jsonApi;

    @Inject
    public NagReaderPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    public Subscription loadNagNews() {
        // Only onNext is overridden, so errors get PmSub's default handling.
        return jsonApi.nagNews()
                .toObservable()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<List<News>>() {
                    @Override
                    protected void callOnNext(NagReaderActivity view, List<News> news) {
                        view.onReceiveNews(news);
                    }
                });
    }
}
