/*
 * Binds a template field to a date picker widget. String values pass straight to the widget, and
 * the selected date is formatted for display with Format.toHumanDate. Validation is delegated to
 * the model, and visibility depends on both this view and its parent block. This class registers
 * no value-change listener, so it does not notify the model of changes.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmDateField;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.TemplateField;

@SuppressLint("ViewConstructor")
public class TDate extends PmDateField implements TemplateView {

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    public TDate(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);

        this.model = model;
        this.field = field;
        this.block = block;
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
        // not used
    }

    @Override
    public void setupInitialValues() {
        setTitle(field.label);
        setHint(field.hint);
        // The model supplies the default as a raw string, which the date widget receives
        // unchanged, the same way setValue passes its value on.
        setCurrentValue(model.getFieldDefaultValue(field));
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
    public String getPrettyValue() {
        // The pretty value is the human-readable form of the selected date, while getValue returns
        // the raw string the widget holds.
        return Format.toHumanDate(getSelectedDate());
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
        return model.validateField(this); // use model's validation.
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
    public void setViewVisible(boolean visible) {
        // The comparison uses only this view's own visibility flag, so a hide request is still
        // applied while the parent block is hidden.
        if ((getVisibility() == VISIBLE) != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // Reported as visible only while the parent block is visible too.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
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
