/*
 * Wraps the card-number input widget as a template view. setupInitialValues fills in the hint,
 * default number and title from the field. Value reads and writes go straight to the widget's
 * current value. Validation first requires a non-empty number and then defers to the model's check
 * for this field.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmCardEditField;
import ru.isfront.api.model.TemplateField;

public class TCardEdit extends PmCardEditField implements TemplateView {

	public static final String TYPE = "card_edit";

	@NonNull
	private final TemplateModel model;
	@NonNull
	private final TemplateViewBlock block;
	@NonNull
	private final TemplateField field;

	public TCardEdit(@NonNull Context context, @NonNull TemplateModel model
			, @NonNull TemplateViewBlock viewBlock, @NonNull TemplateField field) {
		super(context);
		this.model = model;
		this.block = viewBlock;
		this.field = field;
	}

	@Override
	public void setupInitialValues() {
		setHint(field.hint);
		// The default comes from the model rather than directly from the field.
		setCurrentValue(model.getFieldDefaultValue(field));
		setTitle(field.label);
	}

	@Override
	public void onFieldValueChanged(String fieldName, String newValue) {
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
	@NonNull
	public TemplateModel getModel() {
		return model;
	}

	@Override
	@NonNull
	public TemplateField getField() {
		return field;
	}

	@Override
	public TemplateViewBlock getParentViewBlock() {
		return block;
	}

	@Override
	public boolean validate() {
		// An empty number gets the card-number error here, and the model check runs only for
		// non-empty input.
		if (TextUtils.isEmpty(getValue())) {
			setError(R.string.card_edit_error_number);
			return false;
		}
		// The model's answer is returned as is; any message for it is left to the model.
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
		// Focus goes to the inner EditText, not the wrapping widget.
		getEditText().requestFocus();
	}

	@Override
	public void setValue(String value) {
		setCurrentValue(value);
	}

	@Override
	public void setViewVisible(boolean visible) {
		// The comparison uses the view's own visibility, so a hide request inside a hidden
		// block still takes effect.
		if ((getVisibility() == View.VISIBLE) != visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isViewVisible() {
		// Visible only while the parent block is visible too, whatever setViewVisible last set.
		return block.isBlockVisible() && getVisibility() == View.VISIBLE;
	}

	@Override
	public String getValue() {
		return getCurrentValue();
	}

	@Override
	public View getView() {
		return this;
	}
}
