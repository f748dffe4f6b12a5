/*
 * Keeps a package-visible reference to the deposit calculator button, looked up once when the row
 * is created.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class DepositInfoViewHolder extends RecyclerView.ViewHolder {

    final View btnDepositCalc;

    DepositInfoViewHolder(View itemView) {
        super(itemView);
        btnDepositCalc = itemView.findViewById(R.id.btn_deposit_calc);
    }
}
