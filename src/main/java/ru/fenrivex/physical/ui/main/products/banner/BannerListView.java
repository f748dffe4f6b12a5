package ru.fenrivex.physical.ui.main.products.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.Config;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.Activities;
import ru.isfront.api.model.Customer;

/**
 * Carousel of the bank's banners under the cards. A banner's url is an action key ("open_deposit",
 * "p2p", ...) or an address; the screen hosting the products (Callbacks) decides what it opens.
 * Customers the bank invites to pay by phone open the banner's referral link instead, when it has
 * one.
 */
public class BannerListView extends RecyclerView {

    /** Implemented by the activity that shows the products list. */
    public interface Callbacks {
        void onBannerClick(String url);
    }

    public static class Item {
        @DrawableRes
        final int placeholder;
        final String imageLink;
        final String url;
        final String referralUrl;

        public Item(@DrawableRes int placeholder, String imageLink, String url, String referralUrl) {
            this.placeholder = placeholder;
            this.imageLink = imageLink;
            this.url = url;
            this.referralUrl = referralUrl;
        }
    }

    @Inject Session session;
    @Inject Config config;

    private final BannerListAdapter adapter;

    public BannerListView(Context context) {
        super(context);
        App.injector().inject(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // One banner per swipe.
        new PagerSnapHelper().attachToRecyclerView(this);
        adapter = new BannerListAdapter(this::onBannerClick);
        setAdapter(adapter);
    }

    public void setItems(List<Item> items) {
        adapter.setItems(items);
    }

    private void onBannerClick(Item item) {
        Context context = getContext();
        String referral = session.isSamsungReferralEnabled() && !TextUtils.isEmpty(item.referralUrl)
                ? resolveReferralUrl(item.referralUrl, session, config)
                : null;
        if (referral != null) {
            Activities.openUrl(context, referral);
        } else if (context instanceof Callbacks) {
            ((Callbacks) context).onBannerClick(item.url);
        } else {
            Activities.openUrl(context, item.url);
        }
    }

    /**
     * The customer's own referral link: the referral address (made absolute against the bank's
     * site when it starts with "/") followed by the current customer's id, e.g.
     * "https://bank.example/pay?ref=" gives "https://bank.example/pay?ref=1001". Null for an empty
     * referral address.
     */
    public static String resolveReferralUrl(String referralUrl, Session session, Config config) {
        if (TextUtils.isEmpty(referralUrl)) return null;
        String url = referralUrl;
        if (url.startsWith("/")) {
            String site = config.getSiteUrl();
            if (site != null && site.endsWith("/")) site = site.substring(0, site.length() - 1);
            url = site + url;
        }
        Customer customer = session.getCurrentCustomer();
        if (customer == null || customer.id == null) return url;
        return url + Uri.encode(String.valueOf(customer.id));
    }
}
