// Stand-in for the bank's server client library (ru.isfront.api.model): a data type of its API, written from its callers.
package ru.isfront.api.model;

import java.io.Serializable;
import java.util.List;

public class TemplateField implements Serializable {
    public String name;
    /** Value type, e.g. string, integer, phone, void. */
    public String type;
    public String label;
    public String hint;
    public String defaultValue;
    public boolean required;
    public Boolean counterAware;
    /** Id of the TemplateBlock the field belongs to. */
    public Integer block;
    public TemplateControl control;
    public List<ValidationRule> validationRules;

    public TemplateField() {
    }

    public static class ValidationRule implements Serializable {
        public String regexp;
        public String message;

        public ValidationRule() {
        }

        public ValidationRule(String regexp, String message) {
            this.regexp = regexp;
            this.message = message;
        }
    }
}
