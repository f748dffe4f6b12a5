/*
 * Builds a scrolling properties tab. The constructor puts a vertical LinearLayout inside this
 * NestedScrollView and hands it to the subclass through a PmLayoutBuilder. Selecting the tab only
 * toggles its visibility.
 */
package ru.fenrivex.physical.ui.main.products.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;

/**
 * Tab with the product's properties as label/value rows, built once when the tab is made.
 */
public abstract class AbstractProductPropertiesTab<T> extends NestedScrollView implements ProductTab {

    protected final T product;

    public AbstractProductPropertiesTab(Context context, T product) {
        super(context);
        this.product = product;
        // Stretches the row container to the tab's full height even when there are too few rows to
        // scroll.
        setFillViewport(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
        root.setPadding(padding, 0, padding, padding);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This runs inside the constructor, before any subclass field initializers, so
        // fillProductData may use product and the builder but not fields of its own subclass.
        fillProductData(new PmLayoutBuilder(root));
    }

    /** Adds the rows and calls build() at the end. */
    protected abstract void fillProductData(PmLayoutBuilder builder);

    @Override
    public int getTabTitle() {
        return R.string.product_tab_properties;
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void select(boolean selected) {
        setVisibility(selected ? VISIBLE : GONE);
    }
}
