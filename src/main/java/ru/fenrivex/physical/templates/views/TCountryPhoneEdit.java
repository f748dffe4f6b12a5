/*
 * Binds a template field to a phone input with a country picker. An updater fired on every change
 * keeps the model in sync with the widget. setupInitialValues copies the field's regex rules into
 * the widget, fills the label and example text, and sets the default value or, when there is none,
 * preselects the picker. validate strips non-digits, then checks the selected country's rules
 * before the general rules and shows the message of the first rule that fails.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmCountyPhoneField;
import ru.fenrivex.physical.utils.CountryDictionary;
import ru.isfront.api.model.TemplateField;

@SuppressLint("ViewConstructor")
public class TCountryPhoneEdit extends PmCountyPhoneField implements TemplateView {

    public static final String TYPE = "country_phone_edit";

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    private final TemplateModel.ValueUpdater updater;

    public TCountryPhoneEdit(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);

        this.model = model;
        this.block = block;
        this.field = field;

        updater = new TemplateModel.ValueUpdater(this);
        addValueChangedListener(value -> updater.update());
    }

    @Override
    public void setupInitialValues() {
        if (field.validationRules != null && !field.validationRules.isEmpty()) {
            // Field rules are merged into the widget's own list and then cleared on the field, so
            // a repeated call finds nothing to add and no rule is duplicated.
            if (TCountryPhoneEdit.this.rules == null) {
                TCountryPhoneEdit.this.rules = new ArrayList<>(field.validationRules);
            } else {
                TCountryPhoneEdit.this.rules.addAll(field.validationRules);
            }
            field.validationRules = null;
        }
        label.setText(field.label);
        // An empty hint hides the example line instead of leaving a blank row.
        if (TextUtils.isEmpty(field.hint)) {
            example.setVisibility(GONE);
        } else {
            example.setVisibility(VISIBLE);
            example.setText(field.hint);
        }
        String defaultValue = model.getFieldDefaultValue(field);
        if (TextUtils.isEmpty(defaultValue)) {
            // With no default, the picker is preselected through selectByPhone with a fixed number
            // string, and the input gets no value.
            dialog.selectByPhone("79000000000");
        } else {
            setValue(defaultValue);
        }
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
        // not used
    }

    @Override
    public TemplateModel getModel() {
        return model;
    }

    @Override
    public TemplateField getField() {
        return field;
    }

    @Override
    public TemplateViewBlock getParentViewBlock() {
        return block;
    }

    @Override
    public boolean validate() {
        // With no rules of either kind, validation passes and any error already shown is cleared.
        if (!rules.isEmpty() || !countryRules.isEmpty()) {
            CharSequence rawValue = editText.getText();
            String value = "";
            if (rawValue != null) {
                // Only digits are matched, so "+7 (900) 123-45-67" is checked as "79001234567".
                value = rawValue.toString().replaceAll("[^0-9]", "");
            }

            CountryDictionary country = dialog.getSelected();
            if (country != null) {
                // Country rules are keyed by the selected country's id. A country without an entry
                // skips this step and goes straight to the general rules.
                if (countryRules.containsKey(country.getId())) {
                    // check rules of the selected country
                    if(!checkRules(value, countryRules.get(country.getId()))) {
                        return false;
                    }
                }
            }

            if (!checkRules(value, rules)) {
                return false;
            }
        }
        clearError();
        return true;
    }

    /**
     * Returns false at the first rule whose regexp does not match the whole digit string, after
     * showing that rule's message. An empty rule list passes.
     */
    private boolean checkRules(String value, List<TemplateField.ValidationRule> rules) {
        for (TemplateField.ValidationRule rule : rules) {
            if (!value.matches(rule.regexp)) {
                showError(rule.message);
                return false;
            }
        }
        return true;
    }

    @Override
    public void clearError() {
        setError(null);
    }

    @Override
    public void showError(String error) {
        setError(error);
    }

    @Override
    public void requestUserFocus() {
        requestFocus();
    }

    @Override
    public void setValue(String value) {
        setCurrentValue(value);
    }

    @Override
    public void setViewVisible(boolean visible) {
        if (isViewVisible() != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // Only this view's own visibility counts, and the parent block is not consulted.
        return getVisibility() == VISIBLE;
    }

    @Override
    public String getValue() {
        return getCurrentValue();
    }

    @Override
    public String getPrettyValue() {
        CountryDictionary country = dialog.getSelected();
        // Returns an empty string when no country is chosen or the number field is empty.
        if (country == null) {
            return "";
        }

        Editable phoneText = this.editText.getText();
        if (TextUtils.isEmpty(phoneText)) {
            return "";
        }

        // Russian numbers get a space after the code. For other countries the code and number are
        // joined directly, so a code of +44 with the text 7700900 gives +447700900.
        if ("RU".equalsIgnoreCase(country.getId())) {
            return String.format("%1$s %2$s", country.getPhoneCode(), phoneText);
        } else {
            return String.format("%1$s%2$s", country.getPhoneCode(), phoneText);
        }
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return isEnabled();
    }

    @Override
    public View getView() {
        return this;
    }
}
