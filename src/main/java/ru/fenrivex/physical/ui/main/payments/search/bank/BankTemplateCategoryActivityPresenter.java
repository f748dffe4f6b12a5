/*
 * Builds one level of the template tree from the session's cached template data and passes it to
 * BankTemplateCategoryActivity. It also tells whether a template id is the configured lombard one.
 * loadData picks the folders and templates for the requested level and wraps each as a folder or
 * template model with icons. It packs them with an optional title into a Holder. The mapping runs
 * through withIo, and the result is delivered on the main thread to the attached view.
 */
package ru.fenrivex.physical.ui.main.payments.search.bank;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankLombardPaymentTypeId;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Drawables;
import ru.isfront.api.model.AbstractTemplate;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateCategory;
import ru.isfront.api.params.IsFrontParams;

import rx.Subscription;

import spike.i.I;

public class BankTemplateCategoryActivityPresenter extends Presenter<BankTemplateCategoryActivity> {

    private final Session session;
    private final IsFrontParams isFrontParams;

    @Inject
    public BankTemplateCategoryActivityPresenter(@NonNull Session session,
                                                 @NonNull IsFrontParams isFrontParams) {
        this.session = session;
        this.isFrontParams = isFrontParams;
    }


    /**
     * There are three cases. A null categoryId gives root folders (no parent), then uncategorized
     * templates. CATEGORY_ALL_COUNTERPARTIES gives every template and no folders. Any other id
     * gives its direct subfolders, then its templates from templatesListMap, and the folder's name
     * as the title if the folder exists. Example: folder A (root) and folder B (parent A),
     * template t1 with no category, and templatesListMap mapping A to [t2]. Null yields A, t1; "A"
     * yields B, t2 with A's name as the title.
     */
    public Subscription loadData(@Nullable final String categoryId) {
        return session
                .templates()
                .firstOrLoad(false, false)
                .map(data -> {
                    String windowTitle = null;
                    // Folders and templates share one list in the order they are added, so folders
                    // come before templates; 64 is only the starting capacity.
                    final ArrayList<AbstractTemplate> templates = new ArrayList<>(64);
                    if (categoryId == null) {
                        // первый вход - выбираем верхние папки и шаблоны
                        I.of(data.categories.values())
                                .filter(category -> TextUtils.isEmpty(category.parentCategoryId))
                                .collect(templates);
                        I.of(data.templates.values())
                                .filter(template -> TextUtils.isEmpty(template.categoryId))
                                .collect(templates);
                    } else if (BankTemplateCategoryActivity.CATEGORY_ALL_COUNTERPARTIES.equals(categoryId)) {
                        // все контрагенты
                        templates.addAll(data.templates.values());
                    } else {
                        // подпапка
                        I.of(data.categories.values())
                                .filter(category -> categoryId.equals(category.parentCategoryId))
                                .collect(templates);
                        // A folder's templates come from templatesListMap, not from filtering on
                        // categoryId as at the top level.
                        List<Template> templateList = data.templatesListMap.get(categoryId);
                        if (templateList != null && !templateList.isEmpty()) {
                            templates.addAll(templateList);
                        }
                        if (data.categories.containsKey(categoryId)) {
                            TemplateCategory category = data.categories.get(categoryId);
                            windowTitle = category.name;
                        }
                    }

                    final List<AbstractTemplateModelView> output = new ArrayList<>();
                    for (AbstractTemplate item : templates) {
                        // Items are sorted by runtime type; an item that is neither a Template nor
                        // a TemplateCategory produces no model.
                        if (item instanceof  Template) {
                            Template template = (Template) item;
                            BankTemplateModelView model = new BankTemplateModelView(template);
                            model.iconUrl = item.icon == null ? null : item.icon.url;
                            // A template takes its icon from its own folder. A folder, below,
                            // takes its icon from its parent, so root folders pass null.
                            model.icon = Drawables.getTemplateIcon(data.categories.get(template.categoryId));
                            output.add(model);
                        }
                        if (item instanceof TemplateCategory) {
                            TemplateCategory categoryItem = (TemplateCategory) item;
                            BankTemplateCategoryModelView model = new BankTemplateCategoryModelView(categoryItem);
                            model.iconUrl = item.icon == null ? null : item.icon.url;
                            model.icon = Drawables.getTemplateIcon(data.categories.get(categoryItem.parentCategoryId));
                            output.add(model);
                        }
                    }

                    // The title stays null except for an existing subfolder.
                    return new Holder(output, windowTitle);
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Holder>() {
                    @Override
                    protected void callOnNext(BankTemplateCategoryActivity view, Holder holder) {
                        view.onReceiveResult(holder.list, holder.title);
                    }
                });
    }


    /**
     * Reads the lombard id from the params on every call and calls equals on the argument, so the
     * argument must not be null.
     */
    public boolean isLombard(@NonNull String paymentTypeId) {
        return paymentTypeId.equals(isFrontParams.get(IbankLombardPaymentTypeId.class).value());
    }


    /**
     * Carries the model list and the window title from the io mapping to the main-thread callback
     * as one value.
     */
    protected static class Holder {

        final List<AbstractTemplateModelView> list;

        final String title;

        public Holder(List<AbstractTemplateModelView> list, String title) {
            this.list = list;
            this.title = title;
        }

    }



}
