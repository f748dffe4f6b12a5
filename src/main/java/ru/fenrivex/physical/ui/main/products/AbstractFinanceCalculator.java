/*
 * Computes the "my finance" summary: a total balance in CALC_CURRENCY, graph slices, and list rows
 * for cards, accounts, deposits and metals. Subclasses supply calculateBalances and can use
 * convert to bring foreign amounts into RUB. The final process method filters the accounts, takes
 * the subclass result, zeroes metals and turns the sums into MyFinanceView.Data, with slice
 * weights scaled by the smallest sum.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Context;

import java.util.List;

import ru.fenrivex.physical.ui.main.products.stems.AccountSlice;
import ru.fenrivex.physical.ui.main.products.stems.CardSlice;
import ru.fenrivex.physical.ui.main.products.stems.DepositSlice;
import ru.fenrivex.physical.ui.main.products.stems.MetalSlice;
import ru.fenrivex.physical.ui.main.products.stems.StubSlice;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.RateConverter;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;

import spike.i.I;

abstract class AbstractFinanceCalculator {

    protected static class Result {
        public double accounts = 0;
        public double cards = 0;
        public double depotits = 0;
        public double metals = 0;

        /**
         * Smallest of the four sums, floored at 0.001 so that it stays positive as a divisor. For
         * example, accounts 200, cards 300, deposits 50 and metals 100 give 50, while any zero or
         * negative sum gives 0.001.
         */
        double min() {
            return Math.max(Math.min(Math.min(Math.min(accounts, depotits), metals), cards), 0.001);
        }

        double total() {
            return accounts + cards + depotits + metals;
        }
    }

    protected static final String CALC_CURRENCY = "RUB";

    protected double convert(double source, String fromCurrency, RateConverter converter) {
        // Converts the absolute amount and puts the sign back, so -100 in another currency becomes
        // minus the converted 100. RUB amounts pass through unchanged.
        return CALC_CURRENCY.equals(fromCurrency)
                ? source
                : converter.convert(fromCurrency, CALC_CURRENCY, Math.abs(source), false).amount * Math.signum(source);
    }

    protected abstract Result calculateBalances(List<Account> accounts, List<Card> cards, List<Deposit> deposits, RateConverter rateConverter);

    public final MyFinanceView.Data process(Context context, List<Account> accounts, List<Card> cards, List<Deposit> deposits, RateConverter rateConverter) {
        // The predicate rejects accounts whose type is "loan" or "deposit", and the reassigned
        // list is what calculateBalances receives.
        accounts = I.of(accounts)
                .filter(account -> !"loan".equals(account.type) && !"deposit".equals(account.type))
                .toList();

        Result balances = calculateBalances(accounts, cards, deposits, rateConverter);
        balances.metals = 0;

        // With metals at 0, min() evaluates to 0.001, so each slice weight is its balance times
        // 1000; for example, 500 in cards gives 500000.
        double min = balances.min();
        double total = balances.total();

        MyFinanceView.Data result = new MyFinanceView.Data();
        result.totalBalance = Format.amount(total, CALC_CURRENCY);
        // A zero or negative total adds a stub slice, for example when every sum is 0.
        if(total <= 0)
            result.graphData.add(new StubSlice(context));
        if(balances.cards > 0) {
            result.graphData.add(new CardSlice(context, balances.cards / min));
            result.listItems.add(new MyFinanceView.CardItem(context, balances.cards, CALC_CURRENCY));
        }
        // Accounts get a list row whenever their sum is non-zero, negative included, but a graph
        // slice only when it is positive.
        if(balances.accounts != 0) {
            result.listItems.add(new MyFinanceView.AccountItem(context, balances.accounts, CALC_CURRENCY));
            if(balances.accounts > 0)
                result.graphData.add(new AccountSlice(context, balances.accounts / min));
        }
        if(balances.depotits > 0) {
            result.graphData.add(new DepositSlice(context, balances.depotits / min));
            result.listItems.add(new MyFinanceView.DepositItem(context, balances.depotits, CALC_CURRENCY));
        }
        if(balances.metals > 0) {
            result.graphData.add(new MetalSlice(context, balances.metals / min));
            result.listItems.add(new MyFinanceView.MetalItem(context, balances.metals, CALC_CURRENCY));
        }

        return result;
    }
}
