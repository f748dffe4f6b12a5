package ru.fenrivex.physical.ui.main.products.loans.calc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.LoanSettings;

import rx.Subscription;

/**
 * Loan calculator: loads the loan kinds the bank offers with their terms and amount limits, checks
 * the amount against the limits of the chosen term and computes the annuity payments.
 */
public class LoanCalcPresenter extends Presenter<LoanCalcActivity> {

    /** Loans are given in roubles, like the loan petition asks for them. */
    private static final String LOAN_CURRENCY = "RUB";

    private final IsFrontApi api;

    @Inject
    public LoanCalcPresenter(IsFrontApi api) {
        this.api = api;
    }

    Subscription loadData() {
        return api.loanSettings()
                .map(settings -> {
                    List<LsModelView> items = new ArrayList<>(settings.size());
                    for (LoanSettings s : settings) {
                        items.add(new LsModelView(s, LOAN_CURRENCY));
                    }
                    return items;
                })
                .compose(this.<List<LsModelView>>withIo())
                .compose(this.<List<LsModelView>>toMainThread())
                .subscribe(new PmSub<List<LsModelView>>() {
                    @Override
                    protected void callOnNext(LoanCalcActivity view, List<LsModelView> items) {
                        view.onLoanSettingsLoaded(items);
                    }
                });
    }

    /** Gives the view the terms of the chosen loan kind; none when nothing is chosen. */
    void loadTermsForLoan(LsModelView ls) {
        LoanCalcActivity view = getView();
        if (view == null) return;
        if (ls == null || ls.getModel().times == null) {
            view.onTimeLoaded(Collections.<LsTimeModelView>emptyList());
            return;
        }
        List<LsTimeModelView> items = new ArrayList<>(ls.getModel().times.size());
        for (LoanSettings.Time time : ls.getModel().times) {
            items.add(new LsTimeModelView(view, time));
        }
        view.onTimeLoaded(items);
    }

    /** The smallest amount for the term, 0 when the term sets none. */
    double findMinAmount(LsTimeModelView time) {
        LoanSettings.Time.Amount limits = getLimits(time);
        return limits != null && limits.min != null ? limits.min : 0;
    }

    /**
     * An amount below the term's minimum (or not a number) is replaced by the minimum, one above
     * its maximum by the maximum, and the view shows why; a valid amount gives the result.
     */
    void calculate(LsModelView ls, LsTimeModelView time, String amountText) {
        LoanCalcActivity view = getView();
        if (view == null) return;

        LoanSettings.Time.Amount limits = getLimits(time);
        double min = limits != null && limits.min != null ? limits.min : 0;
        Double max = limits != null ? limits.max : null;

        Double amount = parseAmount(amountText);
        if (amount == null || amount <= 0 || amount < min) {
            view.onAmountErrorMin(plain(min));
        } else if (max != null && amount > max) {
            view.onAmountErrorMax(plain(max));
        } else {
            double rate = ls.getModel().rate;
            view.onReceiveCalcResult(LoanCalc.calculate(amount, time.getModel().value, rate, ls.currency));
        }
    }

    /** The first amount range of the term is the one that applies, as in the loan petition. */
    private static LoanSettings.Time.Amount getLimits(LsTimeModelView time) {
        if (time == null || time.getModel().amounts == null || time.getModel().amounts.isEmpty()) {
            return null;
        }
        return time.getModel().amounts.get(0);
    }

    /** Accepts spaces between digit groups and a comma or a dot before the kopecks. */
    private static Double parseAmount(String text) {
        if (text == null) return null;
        String normalized = text.replace(" ", "").replace("\u00a0", "").replace(',', '.');
        try {
            return normalized.isEmpty() ? null : Double.valueOf(normalized);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A limit as the field shows it: 30000.0 gives "30000", 1500.5 gives "1500.5". */
    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
