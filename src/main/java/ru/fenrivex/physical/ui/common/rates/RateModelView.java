/*
 * Turns API Rate entries into display strings for one currency row and can combine several rates
 * into one object. The constructor takes the direction and range bounds from the first rate, and
 * merge then stores that rate's value. Later calls to merge fill the other columns.
 */
package ru.fenrivex.physical.ui.common.rates;

import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Rate;

public class RateModelView extends ModelView<Rate> {

    public static final int TYPE_ROW = 0;
    public static final int TYPE_SELL = 1;
    public static final int TYPE_BUY = 2;
    public static final int TYPE_CB = 3;

    String name = null;
    String range = null;
    String from;
    String to;
    String buy;
    String sell;
    String cb;
    String min;
    String max;
    boolean header;

    public RateModelView(Rate rate) {
        super(rate);
        this.from = rate.from;
        this.to = rate.to;
        try {
            Double rangeMin = rate.rangemin;
            // A missing or zero lower bound marks the first tier of a range, and that row shows
            // the currency header. A formatting failure is also treated as a header.
            header = rangeMin == null || rangeMin == 0;
            min = Format.amount(rangeMin);
        } catch (Exception ex) {
            header = true;
            min = null;
        }
        try {
            max = Format.amount(rate.rangemax);
        } catch (Exception ex) {
            max = null;
        }
        merge(rate);
    }

    public void merge(Rate rate) {
        // CB rates fill cb whatever their direction.
        if ("cb".equals(rate.type)) {
            cb = Format.amount(rate.value);
            return;
        }
        // Reversed rates swap sides. For a row built from USD to RUB, a buy rate quoted RUB to USD
        // fills sell.
        boolean reversed = !from.equals(rate.from);
        switch (rate.type) {
            case "buy":
                if (reversed) {
                    sell = Format.amount(rate.value);
                } else {
                    buy = Format.amount(rate.value);
                }
                break;
            case "sell":
                if (reversed) {
                    buy = Format.amount(rate.value);
                } else {
                    sell = Format.amount(rate.value);
                }
                break;
        }
    }
}
