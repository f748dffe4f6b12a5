/*
 * Keeps a package-visible reference to the button that opens the deposit petition list, looked up
 * once when the row view is created.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class DepositPetitionListViewHolder extends RecyclerView.ViewHolder {

    final View btnDepositPetitionOpenList;

    DepositPetitionListViewHolder(View itemView) {
        super(itemView);
        btnDepositPetitionOpenList = itemView.findViewById(R.id.btn_deposit_open_list);
    }
}
