/*
 * Starts LoanCalcResultActivity from the host activity, passing the title and the serializable
 * calculation result.
 */
package ru.fenrivex.physical.ui.main.products.loans.calc;

import ru.fenrivex.physical.ui.base.AbstractRouter;

/**
 * Opens the calculator's result screen.
 */
class LoanCalcActivityRouter extends AbstractRouter<LoanCalcActivity> {

    LoanCalcActivityRouter(LoanCalcActivity host) {
        super(host);
    }

    void showLoanCalcResult(String title, LoanCalc.Result result) {
        host.startActivity(LoanCalcResultActivity.getStartIntent(host, title, result));
    }
}
