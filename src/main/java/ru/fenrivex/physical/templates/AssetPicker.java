package ru.fenrivex.physical.templates;

import java.util.List;

import ru.fenrivex.physical.api.assets.Asset;

/**
 * Field view that lets the user choose one asset (account or card) of a list. Its value is the id
 * of the chosen asset.
 */
public interface AssetPicker extends TemplateView, AssetProvider {

	void setAssets(List<Asset<?>> assets);

	List<Asset<?>> getAssets();

	void setSelectedAsset(Asset<?> asset);

	void setSelectedAsset(int index);

	int getSelectedAssetIndex();

	/**
	 * true (the default) shows the assets as sources of money (with balances), false as
	 * destinations.
	 */
	void setPayerMode(boolean payerMode);
}
