package ru.fenrivex.physical.ui.main.products.stems;

import android.content.Context;

import androidx.core.content.ContextCompat;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.CircularChartView;

/**
 * The "My finance" chart sector of the card balances, in the colour of the cards section.
 */
public class CardSlice extends CircularChartView.Slice {

    /**
     * @param weight the sector's weight; sectors share the circle in proportion to their weights
     */
    public CardSlice(Context context, double weight) {
        super((float) weight,
                ContextCompat.getColor(context, R.color.product_card_accent),
                ContextCompat.getDrawable(context, R.drawable.ic_my_finance_card));
    }
}
