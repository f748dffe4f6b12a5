/*
 * List item for a template folder; ItemViewHolder checks for this type to draw a chevron on the
 * right.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import androidx.annotation.NonNull;

import ru.isfront.api.model.TemplateCategory;

public class BankTemplateCategoryModelView extends AbstractTemplateModelView<TemplateCategory> {

    BankTemplateCategoryModelView(@NonNull TemplateCategory category) {
        super(category);
    }
}
