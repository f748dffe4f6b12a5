package ru.fenrivex.physical.templates;

import android.content.Context;

import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

/**
 * Creates the views of a template: one block view per template block and one field view per
 * field.
 */
public interface TemplateViewFactory {

	TemplateViewBlock createBlock(Context context, TemplateModel model, TemplateBlock block);

	/**
	 * The view of the "payer.account" field, which always chooses an asset.
	 */
	AssetPicker createPayerView(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field);

	/**
	 * The view of any other field, chosen by its control type; null when the control type has no
	 * view.
	 */
	TemplateView createView(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field);
}
