package ru.fenrivex.physical.ui.common.news;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.News;

/**
 * One row of the news list. The date is formatted by the presenter, which knows the format.
 */
public class NewsModelView extends ModelView<News> {

    public String title;
    public String date;

    public NewsModelView(News model) {
        super(model);
        title = model.title;
    }
}
