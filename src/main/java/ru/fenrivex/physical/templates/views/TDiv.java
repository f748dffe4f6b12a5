package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Read-only text of a template (a "div"): it shows the field's text (for a "void" div the hint of
 * the field, see {@link TemplateModel#getFieldDefaultValue}) and collapses its text line while it
 * has no text, so an empty div is just a separator. The title is shown only when the owner asks
 * for it through {@link #getTextTitle()}.
 */
@SuppressLint("ViewConstructor")
public class TDiv extends TEdit {

    public TDiv(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context, model, block, field);
        setVisibilityFlags(0);
        editValue.setKeyListener(null);
        editValue.setFocusable(false);
        editValue.setCursorVisible(false);
        editValue.setBackground(null);
        getTextTitle().setVisibility(GONE);
        addValueChangedListener(this::updateTextVisibility);
        updateTextVisibility(getValue());
    }

    private void updateTextVisibility(String value) {
        editValue.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    @Override
    public void setupInitialValues() {
        super.setupInitialValues();
        // The title line stays hidden even when the field has a label; setTitle() keeps it so.
        getTextTitle().setVisibility(GONE);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void setUserInteractionEnabled(boolean enabled) {
        // read-only
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return false;
    }
}
