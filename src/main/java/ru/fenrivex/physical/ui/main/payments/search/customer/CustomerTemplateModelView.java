package ru.fenrivex.physical.ui.main.payments.search.customer;

import androidx.annotation.DrawableRes;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.Template;

/**
 * Row of a customer template. Name and id come from the template; the presenter sets the icons.
 */
public class CustomerTemplateModelView extends ModelView<Template> {

    public final String id;
    public final String name;
    @DrawableRes public int icon;
    public String iconUrl;

    public CustomerTemplateModelView(Template template) {
        super(template);
        this.id = template.id;
        this.name = template.name;
    }

    /** Follows the template id, as the list holds one row per template. */
    @Override
    public int hashCode() {
        return id == null ? -1 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomerTemplateModelView
                && id != null && id.equals(((CustomerTemplateModelView) obj).id);
    }
}
