/*
 * Fills a loan's properties tab with label and value rows on the builder from the base tab:
 * contract number and date, total and remaining amounts, the repayment account, and two optional
 * groups. The next-payment rows appear only when partialPayment is present, and the early-payment
 * rows only when earlyPayment is present.
 */
package ru.fenrivex.physical.ui.main.products.loans.tabs;

import android.content.Context;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPropertiesTab;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Loan;

/**
 * The loan's contract, amounts and next payment.
 */
public class LoanPropertiesTab extends AbstractProductPropertiesTab<Loan> {

    public LoanPropertiesTab(Context context, Loan loan) {
        super(context, loan);
    }

    @Override
    protected void fillProductData(PmLayoutBuilder builder) {
        builder.add(R.string.loan_prop_contract_number, product.contractNumber);
        builder.add(R.string.loan_prop_contract_date, Format.toHumanDate(product.contractDate));
        builder.add(R.string.loan_prop_amount, Format.loanAmount(product));
        builder.add(R.string.loan_prop_rest_amount, Format.restAmount(product));
        if (product.partialPayment != null) {
            builder.add(R.string.loan_prop_next_payment_date, Format.toHumanDate(product.partialPayment.date));
            // The next payment is formatted in its own currency, not in the loan's.
            builder.add(R.string.loan_prop_next_payment_amount,
                    Format.amount(product.partialPayment.amount, product.partialPayment.currency));
        }
        if (product.earlyPayment != null) {
            // The early payment uses the loan's currency, and its date row is added whenever
            // earlyPayment is set, even if earlyPaymentDate is null.
            builder.add(R.string.loan_prop_early_payment, Format.amount(product.earlyPayment, product.currency));
            builder.add(R.string.loan_prop_early_payment_date, Format.toHumanDate(product.earlyPaymentDate));
        }
        builder.add(R.string.loan_prop_repayment_account, product.repaymentAccount);
        // build is called last, after every row has been added.
        builder.build();
    }
}
