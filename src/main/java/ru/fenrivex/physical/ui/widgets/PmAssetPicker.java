package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.api.assets.ForeignCardAsset;
import ru.fenrivex.physical.api.assets.LoanCardAsset;

/**
 * Picker of one account or card. Unless a title is set explicitly (setTitle, setCustomTitle), the
 * title follows the mode and the kinds of assets listed: in payer mode (the default) the card
 * title when all are cards, the account title when none is, otherwise the "any" title; in payee
 * mode the payee title. In payer mode the popup rows also show each asset's balance.
 */
public class PmAssetPicker extends PmSpinner<Asset<?>> {

    private boolean payerMode = true;
    @StringRes private int payerAnyRes = R.string.asset_picker_payer_any;
    @StringRes private int payerAccountRes = R.string.asset_picker_payer_any;
    @StringRes private int payerCardRes = R.string.asset_picker_payer_card;
    /**
     * No initialiser: PmSpinner's constructor may already have set it through setTitle.
     */
    private CharSequence customTitle;

    public PmAssetPicker(Context context) {
        this(context, null);
    }

    public PmAssetPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new AssetAdapter(context));
        updateTitle();
    }

    @Override
    public void setItems(List<Asset<?>> items) {
        super.setItems(items);
        updateTitle();
    }

    public void setPayerMode(boolean payerMode) {
        this.payerMode = payerMode;
        updateTitle();
    }

    public void setPayerAnyRes(@StringRes int res) {
        payerAnyRes = res;
        updateTitle();
    }

    public void setPayerAccountRes(@StringRes int res) {
        payerAccountRes = res;
        updateTitle();
    }

    public void setPayerCardRes(@StringRes int res) {
        payerCardRes = res;
        updateTitle();
    }

    /**
     * The title stays as given whatever assets or mode follow.
     */
    @Override
    public void setTitle(CharSequence title) {
        customTitle = title;
        super.setTitle(title);
    }

    public void setCustomTitle(String title) {
        setTitle(title);
    }

    private void updateTitle() {
        if (customTitle != null) return;
        if (!payerMode) {
            super.setTitle(getResources().getString(R.string.asset_picker_payee_any));
            return;
        }
        int cards = 0;
        final List<Asset<?>> items = getItems();
        for (Asset<?> asset : items) {
            if (isCard(asset)) cards++;
        }
        final int res;
        if (items.isEmpty()) res = payerAnyRes;
        else if (cards == items.size()) res = payerCardRes;
        else if (cards == 0) res = payerAccountRes;
        else res = payerAnyRes;
        super.setTitle(getResources().getString(res));
    }

    private static boolean isCard(Asset<?> asset) {
        return asset instanceof CardAsset || asset instanceof LoanCardAsset || asset instanceof ForeignCardAsset;
    }

    private class AssetAdapter extends Adapter<Asset<?>> {

        AssetAdapter(Context context) {
            super(context);
        }

        @Override
        public CharSequence getItemTitle(Asset<?> item) {
            return item.display();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            if (payerMode) {
                final Asset<?> item = getItem(position);
                final String balance = item.formattedBalance();
                if (!TextUtils.isEmpty(balance)) {
                    final TextView text = view.findViewById(R.id.item_widget_spinner_txt);
                    text.setText(item.display() + "\n" + balance);
                }
            }
            return view;
        }
    }
}
