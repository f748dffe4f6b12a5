package ru.fenrivex.physical.templates;

import ru.fenrivex.physical.api.assets.Asset;

/**
 * Gives the asset (account or card) currently chosen as the source of a payment, or null.
 */
public interface AssetProvider {

	Asset<?> getSelectedAsset();
}
