// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: the customer's payment templates and groups with a change marker (hash) for the app's disk cache, written from its callers.
package ru.isfront.api.http;

import java.io.Serializable;
import java.util.List;

import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateGlobalGroup;

public class PaymentTemplatesResponse implements Serializable {
    public Changed changed;
    public List<TemplateGlobalGroup> group;
    public List<Template> templates;

    public static class Changed implements Serializable {
        /** false: the data is unchanged since the hash the app sent. */
        public boolean value;
        /** Hash of the current data. */
        public String hash;
    }
}
