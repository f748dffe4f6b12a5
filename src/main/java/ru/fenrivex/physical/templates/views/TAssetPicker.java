/*
 * Adapts the account and card picker widget to the template form contract. The model and field
 * supply the default selection and hint, and the submitted value is the selected asset's id. Each
 * change reported by the widget's value listener is passed to the model's value updater, which
 * setEnabledUpdater can switch off. Validation only requires that some asset is selected.
 */
package ru.fenrivex.physical.templates.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.widgets.PmAssetPicker;
import ru.fenrivex.physical.ui.widgets.PmWidget;
import ru.isfront.api.model.TemplateField;

import spike.i.I;

/**
 * Компонент для отображения счетов или карт
 */
public class TAssetPicker extends PmAssetPicker implements AssetPicker {
	@NonNull
	private final TemplateModel model;
	@NonNull
	private final TemplateViewBlock block;
	@NonNull
	private final TemplateField field;

	/**
	 * Built for this view with 0. The value listener below calls update on it, and
	 * setEnabledUpdater toggles it.
	 */
	private final TemplateModel.ValueUpdater updater;


	public TAssetPicker(@NonNull Context context, @NonNull TemplateModel model
			, @NonNull TemplateViewBlock viewBlock, @NonNull TemplateField field) {
		super(context);
		this.model = model;
		this.block = viewBlock;
		this.field = field;
		updater = new TemplateModel.ValueUpdater(this, 0);
		// The lambda ignores the new asset and only notifies the updater.
		addValueChangedListener(account -> updater.update());
		setVisibilityFlags(PmWidget.FLAG_ERROR_VISIBLE | PmWidget.FLAG_SUB_VISIBLE);
	}

	@Override
	public void setupInitialValues() {
		// setValue matches against the assets already set, so with an empty list the default
		// selects nothing.
		setValue(model.getFieldDefaultValue(field));
		setHint(field.hint);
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
		// Only the presence of a selection counts, not which asset it is.
		if (getSelectedAsset() != null) {
			clearError();
			return true;
		}
		setError(R.string.asset_picker_error);
		return false;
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
	public void setUserInteractionEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	@Override
	public boolean isUserInteractionEnabled() {
		return isEnabled();
	}

	@Override
	public void setValue(String value) {
		// Selects the first asset whose is(value) check passes. If none matches, for example with
		// an empty list, setSelectedAsset isn't called and the previous selection stays.
		I.wrap(getAssets())
				.maybi()
				.first(asset -> asset.is(value))
				.then(this::setSelectedAsset);
	}

	/**
	 * Intentionally empty: the picker ignores changes in other fields.
	 */
	@Override
	public void onFieldValueChanged(String fieldName, String newValue) {
	}

	@Override
	public Asset<?> getSelectedAsset() {
		return getCurrentValue();
	}

	@Override
	public void setAssets(List<Asset<?>> items) {
		setItems(items);
	}

	@Override
	public void setSelectedAsset(Asset<?> asset) {
		setCurrentValue(asset);
	}

	@Override
	public void setSelectedAsset(int index) {
		setCurrentValue(index);
	}

	@Override
	public List<Asset<?>> getAssets() {
		return getItems();
	}

	@Override
	public int getSelectedAssetIndex() {
		return getSelectedItemIndex();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public String getValue() {
		Asset selectedAccount = getCurrentValue();
		// With no selection the value is the empty string, while getPrettyValue returns null in
		// the same case.
		return (selectedAccount != null ? selectedAccount.id() : "");
	}


	@Override
	public void setViewVisible(boolean visible) {
		// The comparison uses the view's own visibility, independent of the block state,
		// so hiding the view inside a hidden block still takes effect.
		if ((getVisibility() == View.VISIBLE) != visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean isViewVisible() {
		// The view counts as visible only while its block is visible too, so after
		// setViewVisible(true) inside a hidden block this still returns false.
		return block.isBlockVisible() && getVisibility() == View.VISIBLE;
	}

	@Override
	public String getPrettyValue() {
		final Asset selectedAccount = getSelectedAsset();
		if (selectedAccount == null) {
			return null;
		}
		return selectedAccount.display();
	}


	/**
	 * Only the updater is toggled; selection changes themselves still happen while it is off.
	 */
	public void setEnabledUpdater(boolean enabled) {
		updater.setEnabled(enabled);
	}


	public void setTextNotSelected(String text) {
		// Writes the inherited field directly; the int overload below resolves a string resource
		// instead.
		this.textNotSelected = text;
	}

	public void setTextNotSelected(@StringRes int resId) {
		this.textNotSelected = getResources().getString(resId);
	}

	public void setTextEmptyList(String text) {
		// Same pattern as setTextNotSelected: a plain string here, a resource id in the overload.
		this.textEmptyList = text;
	}

	public void setTextEmptyList(@StringRes int resId) {
		this.textEmptyList = getResources().getString(resId);
	}
}
