/*
 * Binds a check-box template field to a checkbox widget and stores its value as the string "true"
 * or "false". The constructor sends every check change through one shared ValueUpdater, clearing
 * any shown error first. setupInitialValues takes the label and the model's default from the
 * field. validate first applies the rule that the "checkbox_true" control must be ticked, and only
 * then asks the model. The box counts as visible only while both it and its parent block are
 * visible.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Check box field. Its value is "true" or "false". The "checkbox_true" control must be checked to
 * pass validation (an agreement); a plain "checkbox" may stay unchecked.
 */
@SuppressLint("ViewConstructor")
public class TCheckBox extends AppCompatCheckBox implements TemplateView {

    public static final String CHECKED = "true";
    public static final String UNCHECKED = "false";

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    public TCheckBox(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);
        this.model = model;
        this.block = block;
        this.field = field;

        // The updater is built once here and reused by each check change the listener reports.
        TemplateModel.ValueUpdater updater = new TemplateModel.ValueUpdater(this, 0);
        setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Clearing first means a user who ticks a required box loses the required-field
            // message at once.
            clearError();
            updater.update();
        });
    }

    public boolean getBooleanValue() {
        return isChecked();
    }

    /**
     * Only the "checkbox_true" control requires a tick; a plain "checkbox" goes straight to model
     * validation.
     */
    private boolean mustBeChecked() {
        return "checkbox_true".equals(field.control.type);
    }

    @Override
    public void setupInitialValues() {
        setText(field.label);
        // The default goes through setValue, so "1" or "TRUE" checks the box and a null or other
        // default leaves it unchecked; if the state changes, the change listener fires.
        setValue(model.getFieldDefaultValue(field));
    }

    @Override
    public void setValue(String value) {
        // Example: "True" and "1" check the box; "yes", "" and null uncheck it, since
        // equalsIgnoreCase returns false for null.
        setChecked(CHECKED.equalsIgnoreCase(value) || "1".equals(value));
    }

    @Override
    public String getValue() {
        return isChecked() ? CHECKED : UNCHECKED;
    }

    @Override
    public String getPrettyValue() {
        return getContext().getString(isChecked() ? R.string.yes : R.string.nope);
    }

    @Override
    public boolean validate() {
        // A required box left unchecked fails here without consulting the model, and the message
        // is shown on the box itself.
        if (mustBeChecked() && !isChecked()) {
            showError(getContext().getString(R.string.payments_error_required));
            return false;
        }
        return model.validateField(this);
    }

    @Override
    public void showError(String message) {
        setError(message);
    }

    @Override
    public void clearError() {
        setError(null);
    }

    @Override
    public void requestUserFocus() {
        requestFocus();
    }

    @Override
    public void setViewVisible(boolean visible) {
        // Visibility is written only when it differs; hidden means GONE, so the box takes no space
        // in its block.
        if ((getVisibility() == VISIBLE) != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // A box inside a hidden block counts as hidden even when its own visibility is VISIBLE.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
    }

    /**
     * Changes to other fields have no effect on a check box.
     */
    @Override
    public void onFieldValueChanged(String fieldName, String value) {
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
    public TemplateModel getModel() {
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return isEnabled();
    }
}
