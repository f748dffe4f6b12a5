/*
 * Wraps a MyFinanceView as a RecyclerView row and binds a MyFinanceItem by passing its Data to
 * setData.
 */
package ru.fenrivex.physical.ui.main.products;

import androidx.recyclerview.widget.RecyclerView;

class MyFinanceViewHolder extends RecyclerView.ViewHolder {
    private MyFinanceView myFinanceView;
    MyFinanceViewHolder(MyFinanceView view) {
        super(view);
        this.myFinanceView = view;
    }

    public void bind(Products.MyFinanceItem item) {
        myFinanceView.setData(item.data);
    }
}
