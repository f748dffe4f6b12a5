package ru.fenrivex.physical.ui.main.products.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesAction;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductActionsTab;
import ru.fenrivex.physical.utils.UriUtils;

/**
 * One page of a product pager: a header with the product (layout from getHeaderView), then tabs.
 * The first tab lists the product's actions; subclasses add their own tabs in createTabs after
 * calling super. The product travels in the arguments, so the page survives recreation.
 *
 * @param <T> the product (card, account, deposit, loan, loan card)
 */
public abstract class AbstractProductFragment<T> extends BaseFragment
        implements AbstractSaveRequisitesAction.Listener {

    /**
     * Implemented by the host activity to hear that the product no longer exists (a removed card).
     */
    public interface Callbacks {
        void onProductRemoved(Object product);
    }

    private static final String ARG_PRODUCT = "product";

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.layout_tabs)
    FrameLayout layoutTabs;

    protected T product;

    /** The save-requisites action of the actions tab, when the product has one. */
    protected AbstractSaveRequisitesAction<T> action;

    protected Callbacks callbacks;

    private final List<ProductTab> productTabs = new ArrayList<>(4);

    public void setProduct(T product) {
        this.product = product;
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCT, (Serializable) product);
        setArguments(args);
    }

    /** The product from the arguments, or null when none was set. */
    @SuppressWarnings("unchecked")
    public T getProduct() {
        Bundle args = getArguments();
        return args != null ? (T) args.getSerializable(ARG_PRODUCT) : null;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        if (activity instanceof Callbacks) {
            callbacks = (Callbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (product == null) {
            product = getProduct();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // The header goes in before binding, so the subclass bindings find its views.
        ViewGroup layoutHeader = view.findViewById(R.id.layout_header);
        inflater.inflate(getHeaderView(), layoutHeader, true);
        bind(view);

        fillProductData();

        productTabs.clear();
        createTabs();
        for (ProductTab tab : productTabs) {
            layoutTabs.addView(tab.getTabView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs.addTab(tabs.newTab().setText(tab.getTabTitle()), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayout.Tab first = tabs.getTabAt(0);
        if (first != null) {
            first.select();
        }
        selectTab(0);
        return view;
    }

    private void selectTab(int position) {
        final int count = productTabs.size();
        for (int i = 0; i < count; i++) {
            productTabs.get(i).select(i == position);
        }
    }

    /**
     * Adds the actions tab. Subclasses call super first, then add theirs with addTab.
     */
    protected void createTabs() {
        addTab(new ProductActionsTab<>(getContext(), product, getProductActions()));
    }

    protected void addTab(ProductTab tab) {
        productTabs.add(tab);
    }

    protected ProductTab getTab(int position) {
        return productTabs.get(position);
    }

    protected int getTabCount() {
        return productTabs.size();
    }

    /**
     * The id requisites are downloaded by; products without a requisites action keep null.
     */
    protected String getProductId() {
        return null;
    }

    /**
     * The requisites go to the app's own external folder, which needs no storage permission since
     * API 19, so the download starts at once.
     */
    @Override
    public void needPermissions() {
        if (action != null) {
            action.download(getProductId());
        }
    }

    /** Opens the saved PDF in a viewer app. */
    @Override
    public void onRequisitesDownloaded(File dest) {
        Context context = getContext();
        if (context == null) return;
        Uri uri = UriUtils.getPublicUri(context, dest);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activities.safeStart(context, intent);
    }

    protected abstract List<ProductAction<T>> getProductActions();

    @LayoutRes
    protected abstract int getHeaderView();

    /** Fills the header views from product. */
    protected abstract void fillProductData();
}
