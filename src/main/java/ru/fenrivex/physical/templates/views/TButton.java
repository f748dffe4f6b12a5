/*
 * Template view that shows a field as a plain button labelled with the field's label. It has no
 * editable value: setValue, the error methods and the field-change callback do nothing, and
 * validate always passes. getValue returns the current caption.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import org.jetbrains.annotations.NotNull;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Кнопка в представлении шаблона
 */
@SuppressLint("ViewConstructor")
public class TButton extends AppCompatButton implements TemplateView {

	public static final String TYPE = "button";

	protected final @NotNull TemplateModel model;
	protected final @NotNull TemplateField field;
	protected final @NotNull TemplateViewBlock block;

	public TButton(Context context, @NonNull TemplateModel model, @NonNull TemplateViewBlock viewBlock, @NonNull TemplateField field) {
		super(context);
		this.model = model;
		this.field = field;
		this.block = viewBlock;
	}

	@Override
	public void setupInitialValues() {
		// The caption stays empty until the model calls setupInitialValues.
		setText(field.label);
	}

	@Override
	public @NotNull TemplateModel getModel() {
		return model;
	}

	@Override
	public @NotNull TemplateField getField() {
		return field;
	}

	@Override
	public TemplateViewBlock getParentViewBlock() {
		return block;
	}

	@Override
	public void clearError() {
	}

	@Override
	public void showError(String error) {
	}

	@Override
	public void requestUserFocus() {
		super.requestFocus();
	}

	@Override
	public void setValue(String value) {
	}

	@Override
	public void setViewVisible(boolean visible) {
		// The comparison uses the view's own state, so a hide request inside a hidden block
		// still takes effect.
		if ((getVisibility() == View.VISIBLE) != visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isViewVisible() {
		// Visible only while the parent block is visible too.
		return block.isBlockVisible() && getVisibility() == View.VISIBLE;
	}

	@Override
	public String getValue() {
		// The caption itself serves as the value, so before setupInitialValues this is an empty
		// string.
		return getText().toString();
	}

	@Override
	public String getPrettyValue() {
		// Returns null, unlike getValue, which always returns text.
		return null;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onFieldValueChanged(String fieldName, String newValue) {
	}

	@Override
	public boolean validate() {
		// With no input to check, the button never reports an error.
		return true;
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
