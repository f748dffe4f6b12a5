/*
 * Adds nothing to its base; the type alone marks an item as a payment template rather than a
 * folder.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import androidx.annotation.NonNull;

import ru.isfront.api.model.Template;

public class BankTemplateModelView extends AbstractTemplateModelView<Template> {

    public BankTemplateModelView(@NonNull Template template) {
        super(template);
    }
}
