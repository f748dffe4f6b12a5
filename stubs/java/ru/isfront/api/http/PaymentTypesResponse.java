// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: the bank's template catalogue (categories, templates, field blocks) with its change mark, written from its callers.
package ru.isfront.api.http;

import java.util.List;

import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateCategory;

/**
 * With the hash of the copy the app holds, {@link Changed#value} is false and the lists are null.
 */
public class PaymentTypesResponse {
    public Changed changed;
    public List<TemplateCategory> categories;
    public List<Template> templates;
    public List<TemplateBlock> blocks;

    public static class Changed {
        public boolean value;
        public String hash;
    }
}
