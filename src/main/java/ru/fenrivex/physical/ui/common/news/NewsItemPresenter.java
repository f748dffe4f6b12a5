/*
 * Loads a news item's content and sends the two nag-bar actions for NewsItemActivity.
 * loadNewsContent wraps the returned HTML in a style block that fits images, hides iframes and
 * paints the page with the app's window background, then delivers the response on the main thread.
 * markRead and readLater call the JSON API and report success through onMarked or onReadLater.
 * Each method returns its Subscription so the view can hold and cancel it.
 */
package ru.fenrivex.physical.ui.common.news;

import android.content.Context;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.NewsContentResponse;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewsItemPresenter extends Presenter<NewsItemActivity> {

    private final IsFrontApi api;
    private final JsonApi jsonApi;

    @Inject
    public NewsItemPresenter(IsFrontApi api, JsonApi jsonApi) {
        this.api = api;
        this.jsonApi = jsonApi;
    }

    public Subscription loadNewsContent(Long id, boolean nag) {
        return api.newsContent(id, nag)
                .map(it -> {
                    String content = it.content;
                    // A missing body becomes an empty string so the wrapper still yields a
                    // complete page.
                    if (content == null) content = "";

                    Context context = App.core().getContext();
                    // toHexString of an opaque ARGB color gives eight digits, and substring(2)
                    // drops the alpha pair; for example, 0xFFF5F5F5 gives fff5f5f5, then f5f5f5.
                    String colorBg = Integer.toHexString(ContextCompat.getColor(context, R.color.windowBackground));
                    String style = "background: #" + colorBg.substring(2) + ';';

                    // Fit images to the view width, hide iframes and use the window background
                    String head = "<style type=\"text/css\"> img {" +
                            "max-width:100%;height:auto;" +
                            "}" +
                            ".mainDiv {word-wrap: break-word; margin: 0; padding: 0;}" +
                            "body {margin: 0; padding: 0; " + style + "}" +
                            "iframe {display : none;}" +
                            "</style>" +
                            "<div class=\"mainDiv\">";

                    // The response object is changed in place and passed on, so the view receives
                    // the wrapped HTML in its content field.
                    it.content = head + content + "</div>";
                    return it;
                })
                .compose(toMainThread())
                .subscribe(new PmSub<NewsContentResponse>() {
                    @Override
                    protected void callOnNext(NewsItemActivity view, NewsContentResponse it) {
                        view.onReceiveData(it);
                    }
                });
    }

    public Subscription markRead(Long id) {
        return jsonApi.newsMarkRead(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {
                    @Override protected void callOnNext(NewsItemActivity view, JsonSuccessResponse it) {
                        // Reports the id that was passed in, not a value taken from the response.
                        view.onMarked(id);
                    }
                });
    }

    public Subscription readLater() {
        return jsonApi.newsReadLater()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {
                    @Override protected void callOnNext(NewsItemActivity view, JsonSuccessResponse it) {
                        view.onReadLater();
                    }
                });
    }
}
