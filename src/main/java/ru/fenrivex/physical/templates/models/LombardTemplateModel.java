/*
 * Adapts a bank template model for a lombard form, in which the amount comes from the selected
 * additional option and not from user input. The default-values bundle holds one amount per option
 * under a key made by getDataKey. Each change of the ADDITIONAL field copies the matching amount
 * into the read-only amount view, and onPostInitialized repeats this once all fields have their
 * values. The NUMBER field is read-only too, and getEditPaymentTemplate returns no edit request.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.TemplateView;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;

public class LombardTemplateModel extends BankTemplateModel {

	public static final String FIELD_ADDITIONAL = "ADDITIONAL";
	public static final String FIELD_NUMBER = "NUMBER";
	public final static String ARG_LOMBARD_HTML = "@@lombard_html";
	private final static String ARG_LOMBARD_DATA_KEY_PREFIX = "@@lombard_data/";

	private TemplateView fieldAmount;

	public static String getDataKey(String key) {
		return ARG_LOMBARD_DATA_KEY_PREFIX + key;
	}

	private LombardTemplateModel(@NonNull Context context,
	                             @NonNull List<Asset<?>> assets,
	                             @NonNull Template template,
	                             @NonNull List<TemplateBlock> blocks,
	                             @NonNull Bundle defaultValues) {
		super(context, assets, template, template.fields, blocks, defaultValues);
	}

	@Override
	protected void onLayoutCreated(ViewGroup root) {
		super.onLayoutCreated(root);
		// Looked up by the literal field name "amount"; both it and the NUMBER view are made
		// non-editable.
		fieldAmount = getViewByFieldName("amount");
		fieldAmount.setUserInteractionEnabled(false);

		final TemplateView viewTarget = getViewByFieldName(FIELD_NUMBER);
		viewTarget.setUserInteractionEnabled(false);
	}

	/**
	 * The option selected by default is set up before the amount's own initial value, which would
	 * leave its amount at zero; it is applied once every field has its value.
	 */
	@Override
	protected void onPostInitialized() {
		dispatchValueChanged(FIELD_ADDITIONAL, getViewByFieldName(FIELD_ADDITIONAL).getValue());
	}

	@Override
	public void dispatchValueChanged(@NonNull String pName, @Nullable String pValue) {
		if (FIELD_ADDITIONAL.equals(pName) && mDefaultValues != null) {
			// A null option value gives the key "@@lombard_data/null", because string
			// concatenation writes null as text.
			fieldAmount.setValue(mDefaultValues.getString(getDataKey(pValue)));
		}

		super.dispatchValueChanged(pName, pValue);
	}

	@Override
	public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
		return null;
	}

	@SuppressWarnings("WeakerAccess")
	static public class Builder extends BankTemplateModel.Builder {

		@SuppressWarnings("WeakerAccess")
		public Builder(@NonNull Context context) {
			super(context);
		}

		@Override
		public LombardTemplateModel build() {
			// Both checks are needed because the model reads its fields from the template and the
			// option amounts from defaultValues.
			if (template == null) throw new IllegalArgumentException("Поле 'template' не должно иметь значение null");
			if (defaultValues == null) throw new IllegalArgumentException("Поле 'defaultValues' не должно иметь значение null");
			return new LombardTemplateModel(context, assets, template, blocks, defaultValues);
		}
	}
}
