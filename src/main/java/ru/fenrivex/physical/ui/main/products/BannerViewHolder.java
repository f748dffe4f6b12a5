/*
 * Holds a banner list view in the products recycler and fills it with a banner model's items on
 * bind.
 */
package ru.fenrivex.physical.ui.main.products;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.ui.main.products.banner.BannerListView;

class BannerViewHolder extends RecyclerView.ViewHolder {

    private BannerListView view;

    BannerViewHolder(BannerListView view) {
        super(view);
        this.view = view;
    }

    public void bind(Products.BannerList model) {
        view.setItems(model.model);
    }
}
