package ru.fenrivex.physical.ui.main.products;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenrivex.physical.ui.main.products.banner.BannerListView;

class BannerViewHolder extends RecyclerView.ViewHolder {

    private BannerListView view;

    BannerViewHolder(BannerListView view) {
        super(view);
        this.view = view;
    }

    public void bind(Products.BannerList model) {
        // Raw cast: the elements of model.model are not checked here and must be what
        // BannerListView expects.
        view.setItems((List) model.model);
    }
}
