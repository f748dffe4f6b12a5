package ru.fenrivex.physical.ui.main.products.stems;

import android.content.Context;

import androidx.core.content.ContextCompat;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.CircularChartView;

/**
 * A grey full circle without an icon, drawn when there is no positive balance to show.
 */
public class StubSlice extends CircularChartView.Slice {

    public StubSlice(Context context) {
        super(1f, ContextCompat.getColor(context, R.color.grey_light), null);
    }
}
