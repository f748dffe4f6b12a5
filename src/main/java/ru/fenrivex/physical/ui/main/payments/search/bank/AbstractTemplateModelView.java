/*
 * Base list item for both templates and folders: it copies name and id from the wrapped model and
 * holds a resource icon plus an optional remote icon URL, which rows load.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import androidx.annotation.NonNull;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.isfront.api.model.AbstractTemplate;

public abstract class AbstractTemplateModelView<T extends AbstractTemplate> extends ModelView<T> {

    public final String name;

    public final String id;

    public int icon;

    public String iconUrl;


    AbstractTemplateModelView(@NonNull T template) {
        super(template);
        this.name = template.name;
        this.id = template.id;
    }

    @Override
    public int hashCode() {
        // A null id hashes to -1, so all items without an id, such as the free-format entry, share
        // one hash.
        return id == null ? -1 : id.hashCode();
    }

}
