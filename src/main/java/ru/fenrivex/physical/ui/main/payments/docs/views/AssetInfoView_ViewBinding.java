/*
 * Fills AssetInfoView's five view fields from a source view when constructed, and clears them on
 * unbind, so the view may use those fields only between the two calls. The one-argument
 * constructor uses the target as its own source. unbind drops the target reference before it nulls
 * the fields, so afterwards every field reads null.
 */
package ru.fenrivex.physical.ui.main.payments.docs.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

/**
 * Binds AssetInfoView's views from widget_asset_info, which the view inflates into itself.
 */
public class AssetInfoView_ViewBinding implements Unbinder {
    private AssetInfoView target;

    /**
     * Searching the view itself works only after it has inflated its layout; binding before that
     * finds no views and throws.
     */
    public AssetInfoView_ViewBinding(AssetInfoView target) {
        this(target, target);
    }

    public AssetInfoView_ViewBinding(AssetInfoView target, View source) {
        this.target = target;

        // Every view is required. A missing id or a wrong type throws, and the message names the
        // field.
        target.imageAsset = Utils.findRequiredViewAsType(source, R.id.image_asset, "field 'imageAsset'", ImageView.class);
        target.textAssetTitle = Utils.findRequiredViewAsType(source, R.id.text_asset_title, "field 'textAssetTitle'", TextView.class);
        target.textAssetId = Utils.findRequiredViewAsType(source, R.id.text_asset_id, "field 'textAssetId'", TextView.class);
        target.textAssetName = Utils.findRequiredViewAsType(source, R.id.text_asset_name, "field 'textAssetName'", TextView.class);
        target.textAssetBalance = Utils.findRequiredViewAsType(source, R.id.text_asset_balance, "field 'textAssetBalance'", TextView.class);
    }

    @Override
    public void unbind() {
        AssetInfoView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first leaves this binding unusable afterwards; the local copy is
        // still used to null the fields.
        this.target = null;

        target.imageAsset = null;
        target.textAssetTitle = null;
        target.textAssetId = null;
        target.textAssetName = null;
        target.textAssetBalance = null;
    }
}
