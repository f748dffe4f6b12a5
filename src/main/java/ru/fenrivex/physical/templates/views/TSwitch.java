/*
 * Binds a template field to an on/off switch. The state is stored as the strings "true" and
 * "false" and shown as a localized yes or no. Each change clears the error and notifies the
 * model's updater. Validation is delegated to the model, and visibility depends on both the view
 * and its parent block.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.SwitchField;
import ru.isfront.api.model.TemplateField;

@SuppressLint("ViewConstructor")
public class TSwitch extends SwitchField implements TemplateView {

    public static final String TYPE = "switch";

    /**
     * String forms of the two states exchanged with the model, and getValue always returns exactly
     * one of them.
     */
    public static final String SWITCH_CHECKED = "true";
    public static final String SWITCH_UN_CHECKED = "false";

    private final TemplateModel model;
    private final TemplateField field;
    private final TemplateViewBlock block;

    private final TemplateModel.ValueUpdater updater;

    public TSwitch(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);

        this.model = model;
        this.block = block;
        this.field = field;

        updater = new TemplateModel.ValueUpdater(this, 0);
        // Clearing first means an error from an earlier validation disappears as soon as the user
        // toggles the switch.
        addValueChangedListener(value -> {
            clearError();
            updater.update();
        });
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
        // not used
    }

    @Override
    public void setupInitialValues() {
        setTitle(field.label);
        setHint(field.hint);

        // Only an exact, case-sensitive "true" default checks the switch. A null default, "TRUE"
        // or any other string leaves it off.
        setCurrentValue(SWITCH_CHECKED.equals(model.getFieldDefaultValue(field)));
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
        return model.validateField(this); // use model's validation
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
        if ((getVisibility() == VISIBLE) != visible) {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isViewVisible() {
        // Counts as visible only while the parent block is visible too.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
    }

    /**
     * Set value
     *
     * @param value "true" to check the switch, anything else to uncheck it
     */
    @Override
    public void setValue(String value) {
        setCurrentValue(SWITCH_CHECKED.equals(value));
    }

    /**
     * Overload for callers that hold a Boolean flag rather than its string form.
     */
    public void setValue(Boolean value) {
        setCurrentValue(value);
    }

    @Override
    public String getValue() {
        return getCurrentValue() ? SWITCH_CHECKED : SWITCH_UN_CHECKED;
    }

    @Override
    public String getPrettyValue() {
        // Uses string resources, so the pretty value follows the app's locale, unlike getValue.
        return getCurrentValue() ? getContext().getString(R.string.yes) : getContext().getString(R.string.nope);
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        this.setEnabled(enabled);
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return isEnabled();
    }

    public void setTitleColor(int color) {
        this.textTitle.setTextColor(color);
    }

    public void setTitleClickable(boolean isClickable) {
        // Only stores the flag in the inherited field, and the superclass decides how it affects
        // the title.
        this.titleClickable = isClickable;
    }

    @Override
    public View getView() {
        return this;
    }
}
