/*
 * Contract for one rendered template field: reading and setting its value, showing errors,
 * visibility, validation and focus, with links back to its field, its parent block and its model.
 */
package ru.fenrivex.physical.templates;

import android.view.View;

import ru.isfront.api.model.TemplateField;

public interface TemplateView extends UserInteractive {

	String getValue();
	void setValue(String value);
	String getPrettyValue();
	void setupInitialValues();

	void showError(String message);
	void clearError();

	/**
	 * TemplateModel.validateField treats a view that reports false here as valid.
	 */
	boolean isViewVisible();
	void setViewVisible(boolean viewVisible);

	TemplateField getField();
	/**
	 * Called for changes in other fields only; value holds the new value.
	 */
	void onFieldValueChanged(String fieldName, String value);
	TemplateViewBlock getParentViewBlock();
	TemplateModel getModel();
	View getView();

	boolean validate();
	void requestUserFocus();
}
