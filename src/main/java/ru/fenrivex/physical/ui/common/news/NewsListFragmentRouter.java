/*
 * Opens NewsItemActivity for one news item from the hosting fragment, expecting a result under the
 * given code.
 */
package ru.fenrivex.physical.ui.common.news;

import android.content.Intent;

import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.isfront.api.model.News;

class NewsListFragmentRouter extends AbstractRouter<NewsListFragment> {

    NewsListFragmentRouter(NewsListFragment host) {
        super(host);
    }

    void showNewsItem(News data, int code) {
        Intent intent = NewsItemActivity.getStartIntent(host.getContext(), data);
        // Started from the fragment so the result returns to the fragment's onActivityResult.
        host.startActivityForResult(intent, code);
    }

}
