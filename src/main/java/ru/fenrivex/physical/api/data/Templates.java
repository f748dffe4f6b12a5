package ru.fenrivex.physical.api.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateCategory;

/**
 * The bank's catalogue of payment templates: the category tree, the templates (by id, and by
 * category id), the field blocks the templates' fields refer to, and the lombard loan template.
 * Maps keep the server's order.
 */
public class Templates {
    public final Map<String, TemplateCategory> categories = new LinkedHashMap<>();
    public final Map<String, Template> templates = new LinkedHashMap<>();
    /**
     * Templates of each category, by category id. Templates without a category are not listed.
     */
    public final Map<String, List<Template>> templatesListMap = new LinkedHashMap<>();
    public final List<TemplateBlock> templateBlocks = new ArrayList<>();
    /**
     * The template whose id is the lombard payment type, or null when the catalogue has none.
     */
    public final Template templateLombard;

    public Templates(List<TemplateCategory> categories, List<Template> templates, List<TemplateBlock> blocks, String lombardTemplateId) {
        for (TemplateCategory category : nonNull(categories)) {
            this.categories.put(category.id, category);
        }
        for (Template template : nonNull(templates)) {
            this.templates.put(template.id, template);
            if (template.categoryId != null && !template.categoryId.isEmpty()) {
                List<Template> list = templatesListMap.get(template.categoryId);
                if (list == null) {
                    list = new ArrayList<>();
                    templatesListMap.put(template.categoryId, list);
                }
                list.add(template);
            }
        }
        templateBlocks.addAll(nonNull(blocks));
        templateLombard = lombardTemplateId == null ? null : this.templates.get(lombardTemplateId);
    }

    public Template getTemplateById(String id) {
        return templates.get(id);
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
