/*
 * Fetches the news titles and turns each one into a NewsModelView with a human-readable date. It
 * then hands the complete list to NewsListFragment on the main thread.
 */
package ru.fenrivex.physical.ui.common.news;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;

import rx.Subscription;

public class NewsListPresenter extends Presenter<NewsListFragment> {

    private final IsFrontApi api;
    private final Flavor flavor;

    @Inject
    public NewsListPresenter(IsFrontApi api, Flavor flavor) {
        this.api = api;
        this.flavor = flavor;
    }

    public Subscription loadData() {
        // TODO нужно ли использовать пейджинг?
        return api.newsTitles(null, flavor.getCustomerTypeParam(), null, 0)
                .flatMapIterable(it -> it.news)
                .map(news -> {
                    NewsModelView listItem = new NewsModelView(news);
                    listItem.date = Format.toHumanDate(news.date);
                    return listItem;
                })
                .toList()
                .compose(toMainThread())
                .subscribe(new PmSub<List<NewsModelView>>() {
                    @Override protected void callOnNext(NewsListFragment view, List<NewsModelView> it) {
                        view.onReceiveData(it);
                    }
                });
    }
}
