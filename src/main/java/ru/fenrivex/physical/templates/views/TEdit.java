/*
 * Binds a template field to a text input and configures the inner EditText from the field.
 * Controls of type "text" become multi-line, and the key listener is chosen by the field's data
 * type. Every value change notifies the model through an updater, and the registered listener is
 * kept in a protected field that subclasses can use. getPrettyValue masks password input with
 * asterisks, getValue returns the raw text, and validation is delegated to the model.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.View;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.model.TemplateField;

@SuppressLint("ViewConstructor")
public class TEdit extends PmEditField implements TemplateView {

    /**
     * Line cap applied to multi-line "text" controls.
     */
    private static final int EDIT_TEXT_MAX_LINES = 3;

    protected final TemplateModel model;
    protected final TemplateField field;
    protected final TemplateViewBlock block;

    protected TemplateModel.ValueUpdater updater;
    protected PmWidget.ValueChangeListener<String> updaterListener;


    public TEdit(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context);

        this.model = model;
        this.field = field;
        this.block = block;

        updater = new TemplateModel.ValueUpdater(this);
        //noinspection unchecked
        addValueChangedListener(updaterListener = value -> updater.update());

        // set editValue field to the inner EditText
        editValue = getEditText();

        // Only controls of type "text" become multi-line, limited to three lines. Other types keep
        // the widget's default input type.
        if ("text".equals(field.control.type)) {
            editValue.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
            editValue.setMaxLines(EDIT_TEXT_MAX_LINES);
        }

        // set key listener when TextView is created
        editValue.setKeyListener(getKeyListener(field.type));
    }

    @Override
    public void onFieldValueChanged(String fieldName, String value) {
    }

    @Override
    public void setupInitialValues() {
        setHint(field.hint);
        // The model's default string becomes the initial text.
        setCurrentValue(model.getFieldDefaultValue(field));

        setTitle(field.label);
    }

    /**
     * Set the displayed value
     *
     * @param value the value to display
     */
    @Override
    public void setValue(String value) {
        setCurrentValue(value);
    }

    @Override
    public String getValue() {
        return getCurrentValue();
    }

    // -- TemplateView implementation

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
        return model.validateField(this);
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
        // Counts as visible only if the parent block is shown as well.
        return block.isBlockVisible() && getVisibility() == VISIBLE;
    }

    /**
     * Get value that should be visible to user instead of actual value.
     */
    @Override
    public String getPrettyValue() {
        String value = getValue();

        int inputType = this.getEditText().getInputType();
        // Bitwise test against both password variations, so masking applies if the input type
        // contains either one.
        if ((inputType & (InputType.TYPE_TEXT_VARIATION_PASSWORD)) == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || (inputType & (InputType.TYPE_NUMBER_VARIATION_PASSWORD)) == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {

            // Each character becomes one asterisk, so "1234" is shown as "****" and an empty value
            // stays empty.
            StringBuilder valueBuilder = new StringBuilder(value.length());
            for (int i = 0, t = value.length(); i < t; i++)
                valueBuilder.append("*");
            value = valueBuilder.toString();
        }
        return value;
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return isEnabled();
    }

    protected static KeyListener getKeyListener(String type) {
        // A null type falls back to a plain text listener, as does any type not listed below.
        if (type == null) return TextKeyListener.getInstance();

        switch (type) {
            // "integer" allows digits only, with no sign and no decimal point. "decimal" allows
            // digits plus a decimal separator, still unsigned. "phone" uses the dialer's character
            // set.
            case "integer":
                return DigitsKeyListener.getInstance(false, false);
            case "decimal":
                return DigitsKeyListener.getInstance(false, true);
            case "phone":
                return DialerKeyListener.getInstance();
            default:
                return TextKeyListener.getInstance();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
