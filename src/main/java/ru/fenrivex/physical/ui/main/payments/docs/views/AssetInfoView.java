/*
 * Compound view that shows one asset as a title, a short id, a name and a balance. The constructor
 * inflates its layout into this view and binds the child views. setAsset fills them and picks the
 * title from the asset's type.
 */
package ru.fenrivex.physical.ui.main.payments.docs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.api.assets.DepositAsset;
import ru.fenrivex.physical.api.assets.ForeignCardAsset;

public class AssetInfoView extends RelativeLayout {
  @BindView(R.id.image_asset) ImageView imageAsset;
  @BindView(R.id.text_asset_title) TextView textAssetTitle;
  @BindView(R.id.text_asset_id) TextView textAssetId;
  @BindView(R.id.text_asset_name) TextView textAssetName;
  @BindView(R.id.text_asset_balance) TextView textAssetBalance;

  public AssetInfoView(Context context) {
    this(context, null);
  }

  public AssetInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // attachToRoot is true, so the inflated children become children of this RelativeLayout, and
    // ButterKnife.bind(this) on the next line can find them.
    LayoutInflater.from(context).inflate(R.layout.widget_asset_info, this, true);
    ButterKnife.bind(this);
  }

  /**
   * asset must not be null, because displayShort is called on it right away.
   */
  public void setAsset(Asset<?> asset) {
    String id = asset.displayShort();
    // A row hidden for a missing id or balance is shown again when the view is reused for an
    // asset that has one.
    if (id == null) {
      textAssetId.setVisibility(View.GONE);
    } else {
      textAssetId.setText(id);
      textAssetId.setVisibility(View.VISIBLE);
    }
    textAssetName.setText(asset.name());

    String balance = asset.formattedBalance();
    if (balance == null) {
      textAssetBalance.setVisibility(View.GONE);
    } else {
      textAssetBalance.setText(balance);
      textAssetBalance.setVisibility(View.VISIBLE);
    }
    // Only account, deposit and card types set the title; for any other type the title keeps its
    // earlier text. To keep a custom title, call setAssetTitle after setAsset.
    if (asset instanceof AccountAsset || asset instanceof DepositAsset) {
      this.textAssetTitle.setText(R.string.asset_info_account);
    } else if (asset instanceof CardAsset || asset instanceof ForeignCardAsset) {
      this.textAssetTitle.setText(R.string.asset_info_card);
    }
  }

  public void setAssetTitle(String assetTitle) {
    this.textAssetTitle.setText(assetTitle);
  }

  /**
   * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
   */
  public void setVisibilityIcon(int visibilityIcon) {
    imageAsset.setVisibility(visibilityIcon);
  }
}
