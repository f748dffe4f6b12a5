/*
 * Builds a column of product offer cards from the product list held in the app's config.
 * startRequest walks the configured products and keeps only those whose type string has an entry
 * in the static resource table. Each kept product becomes an OfferView whose click opens the
 * product's URL. When the config has no products the loading layout shows an error, and its reload
 * button calls startRequest again, so a retry runs the same walk.
 */
package ru.fenrivex.physical.ui.common.offers;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class OffersFragment extends BaseFragment {

    private final static String TYPE_LOANS = "loans";
    private final static String TYPE_DEPOSITS = "deposits";
    private final static String TYPE_DEBIT_CARDS = "debit_cards";
    private final static String TYPE_LOAN_CARDS = "loan_cards";
    private final static String TYPE_CURRENCY_EXCHANGE = "currency_exchange";
    private final static String TYPE_INVESTMENTS = "investments";

    /**
     * Maps a product type string from the config to the icon drawable and the two colour resources
     * that addCard reads as icon, bgStart and bgEnd. Products of any other type are skipped. Every
     * entry here uses the same colour resource for both ends, so each card's two-stop background
     * is a single colour.
     */
    private static final Map<String, ProductRes> PRODUCT_RESOURCES;

    static {
        PRODUCT_RESOURCES = new HashMap<>();
        PRODUCT_RESOURCES.put(TYPE_LOANS, new ProductRes(
                R.drawable.ic_offer_loans,
                0,
                R.color.offer_primary,
                R.color.offer_primary));

        PRODUCT_RESOURCES.put(TYPE_DEPOSITS, new ProductRes(
                R.drawable.ic_offer_deposits,
                0,
                R.color.offer_primary,
                R.color.offer_primary));

        PRODUCT_RESOURCES.put(TYPE_DEBIT_CARDS, new ProductRes(
                R.drawable.ic_offer_debit_cards,
                0,
                R.color.offer_primary,
                R.color.offer_primary));

        PRODUCT_RESOURCES.put(TYPE_LOAN_CARDS, new ProductRes(
                R.drawable.ic_offer_loan_cards,
                0,
                R.color.offer_primary,
                R.color.offer_primary));

        PRODUCT_RESOURCES.put(TYPE_CURRENCY_EXCHANGE, new ProductRes(
                R.drawable.ic_offer_currency,
                0,
                R.color.offer_primary,
                R.color.offer_primary));

        PRODUCT_RESOURCES.put(TYPE_INVESTMENTS, new ProductRes(
                R.drawable.ic_offer_investments,
                0,
                R.color.offer_primary,
                R.color.offer_primary));
    }

    @BindView(R.id.lce) PmLceLayout lce;

    public static OffersFragment newInstance() {
        return new OffersFragment();
    }

    @BindView(R.id.layout_items) ViewGroup layoutItems;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offers, container, false);
        bind(root);
        // A reload re-runs startRequest, which reads the products from the config again.
        lce.setOnReloadClickListener(v -> startRequest());
        return root;
    }

    @Override protected void startRequest() {
        List<Config.Product> products = App.core().getConfig().getProducts();
        // A null or empty list counts as a failed load: the error state is shown and no cards are
        // added.
        if (products == null || products.size() == 0) {
            lce.showError("Нет соединения с сервером");
            return;
        }
        for (Config.Product product : products) {
            // Types with no resource entry are skipped, so the cards keep the config's order among
            // the known types.
            if (PRODUCT_RESOURCES.containsKey(product.type)) {
                addCard(product, PRODUCT_RESOURCES.get(product.type));
            }
        }
        // Content is shown even when no product matched a known type, which leaves the card
        // container empty.
        lce.showContent();
    }

    /**
     * Builds one card. The title and description are parsed as HTML, with null taken as an empty
     * string, and the two colour resources are resolved to colour ints for a two-stop background.
     * The card fills the container's width and wraps its height.
     */
    private void addCard(final Config.Product product, ProductRes res) {
        Context context = getContext();
        OfferView offer = new OfferView.Builder(context)
                .setTitle(Html.fromHtml(product.title != null ? product.title : ""))
                .setDesc(Html.fromHtml(product.desc != null ? product.desc : ""))
                .setIcon(res.icon)
                .setBackground(new int[] {
                        ContextCompat.getColor(context, res.bgStart),
                        ContextCompat.getColor(context, res.bgEnd)})
                .build();

        // The product's URL is read when the card is clicked, and getContext is called again at
        // that moment rather than reusing the builder's context.
        offer.setOnClickListener(v -> Activities.openUrl(getContext(), product.url));
        layoutItems.addView(offer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override public String getTitle() {
        return getAppString(R.string.offers_title);
    }
}
