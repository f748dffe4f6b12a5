/*
 * Exposes the four buttons of the loan info block within the package: repay, status, calculator
 * and help. Each is found by id once, and the block appears only when BaseProductsPresenter adds
 * it for non-corporate flavors.
 */
package ru.fenrivex.physical.ui.main.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.fenrivex.physical.R;

class LoanInfoViewHolder extends RecyclerView.ViewHolder {

    final View btnLoanRepay;
    final View btnLoanStatus;
    final View btnLoanCalc;
    final View btnLoanHelp;

    LoanInfoViewHolder(View itemView) {
        super(itemView);
        btnLoanRepay = itemView.findViewById(R.id.btn_loan_repay);
        btnLoanStatus = itemView.findViewById(R.id.btn_loan_status);
        btnLoanCalc = itemView.findViewById(R.id.btn_loan_calc);
        btnLoanHelp = itemView.findViewById(R.id.btn_loan_help);
    }
}
