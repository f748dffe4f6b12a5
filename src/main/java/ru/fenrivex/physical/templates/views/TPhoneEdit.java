/*
 * Adapts a phone entry widget to a template field. The constructor forwards every value change
 * from the widget to one ValueUpdater. setupInitialValues fills in the hint, the model's default
 * value and the title from the field. Reads and writes pass straight through the widget's current
 * value, so any formatting is done by the widget. Validation is left entirely to the model, errors
 * are shown on the widget, and the view counts as visible only when its block is visible too.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmPhoneEditField;
import ru.isfront.api.model.TemplateField;

/**
 * Phone number field (an "edit" control of type "phone"). Its value is the number as the value
 * formatter gives it (by default 10 digits without the country code); the pretty value is the
 * formatted number.
 */
@SuppressLint("ViewConstructor")
public class TPhoneEdit extends PmPhoneEditField implements TemplateView {

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    public TPhoneEdit(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);
        this.model = model;
        this.field = field;
        this.block = block;

        // The updater is built once and reused for each change the widget reports.
        TemplateModel.ValueUpdater updater = new TemplateModel.ValueUpdater(this);
        addValueChangedListener(value -> updater.update());
    }

    @Override
    public void setupInitialValues() {
        setHint(field.hint);
        // The default goes through the same setter as setValue, so it is handled like any later
        // value.
        setCurrentValue(model.getFieldDefaultValue(field));
        setTitle(field.label);
    }

    @Override
    public void setValue(String value) {
        setCurrentValue(value);
    }

    @Override
    public String getValue() {
        return getCurrentValue();
    }

    @Override
    public boolean validate() {
        // There is no phone-specific check here; every rule comes from the model.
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
        // Visibility is only written when it changes; hidden means GONE.
        if ((getVisibility() == VISIBLE) != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // A field in a hidden block counts as hidden even when its own visibility is VISIBLE.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
    }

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
