package ru.fenrivex.physical.ui.main.products;

/**
 * The products tab of the main screen. The list, its sections and the focus* methods the main
 * screen's banners use come from BaseProductsFragment.
 */
public class ProductsFragment extends BaseProductsFragment {

    public static ProductsFragment newInstance() {
        return new ProductsFragment();
    }
}
