package ru.fenrivex.physical.ui.main.products.loans.calc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Annuity loan arithmetic: equal monthly payments that cover the interest of the month on the
 * remaining debt and repay the rest of the debt. Interest is the annual rate divided by twelve.
 */
final class LoanCalc {

    private static final int MONTHS_IN_YEAR = 12;

    private LoanCalc() {
    }

    /**
     * @param amount the loan amount
     * @param months the term
     * @param annualRate the interest rate, percent a year
     */
    static Result calculate(double amount, int months, double annualRate, String currency) {
        final double monthlyRate = annualRate / 100d / MONTHS_IN_YEAR;
        final double payment = monthlyRate == 0
                ? amount / months
                : amount * monthlyRate / (1 - Math.pow(1 + monthlyRate, -months));

        Result result = new Result();
        result.amount = amount;
        result.months = months;
        result.rate = annualRate;
        result.currency = currency;
        result.monthlyPayment = round(payment);

        double rest = amount;
        double total = 0;
        for (int month = 1; month <= months; month++) {
            double interest = round(rest * monthlyRate);
            // The last payment clears what is left, so rounding never leaves a remainder.
            double principal = month == months ? round(rest) : round(payment - interest);
            rest = round(rest - principal);
            Payment p = new Payment();
            p.month = month;
            p.principal = principal;
            p.interest = interest;
            p.amount = round(principal + interest);
            p.rest = rest;
            result.schedule.add(p);
            total += p.amount;
        }
        result.totalPayment = round(total);
        result.overpayment = round(total - amount);
        return result;
    }

    private static double round(double value) {
        return Math.round(value * 100d) / 100d;
    }

    static class Result implements Serializable {
        double amount;
        int months;
        double rate;
        String currency;
        double monthlyPayment;
        double totalPayment;
        double overpayment;
        final List<Payment> schedule = new ArrayList<>();
    }

    static class Payment implements Serializable {
        int month;
        double amount;
        double principal;
        double interest;
        double rest;
    }
}
