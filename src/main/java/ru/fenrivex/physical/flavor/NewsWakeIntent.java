/*
 * Builds the news screen's start Intent from a bare News object that carries the pushed id, and in
 * the second overload also the nag flag; neither overload reads the wake type argument.
 */
package ru.fenrivex.physical.flavor;

import android.content.Context;
import android.content.Intent;

import ru.fenrivex.physical.ui.common.news.NewsItemActivity;
import ru.isfront.api.model.News;

/**
 * Проставляем ид новости в интент для {@link NewsItemActivity}
 */
public class NewsWakeIntent extends BaseWakeIntent {
    @Override
    public Intent getWakeIntent(Context context, long id, String wakeType) {
        // Only id is set here, and every other News field keeps its default value.
        News news = new News();
        news.id = id;
        return NewsItemActivity.getStartIntent(context, news);
    }

    @Override
    public Intent getWakeIntent(Context context, long id, Boolean nag, String wakeType) {
        News news = new News();
        news.id = id;
        news.nag = nag;
        return NewsItemActivity.getStartIntent(context, news);
    }
}
