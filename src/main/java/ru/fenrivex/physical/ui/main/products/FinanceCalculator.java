/*
 * Sums card and deposit balances for the finance summary, passing each amount through convert with
 * the given RateConverter; the account total is set to zero and the accounts list is not read.
 */
package ru.fenrivex.physical.ui.main.products;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.utils.RateConverter;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;

class FinanceCalculator extends AbstractFinanceCalculator {

    @Override
    protected Result calculateBalances(List<Account> accounts, List<Card> cards, List<Deposit> deposits, RateConverter converter) {
        Result result = new Result();

        result.accounts = 0;

        Set<String> cardAccounts = new HashSet<>();
        for (Card card : cards) {
            if (card.foreignCard) {
                continue;
            }

            // Foreign cards and cards without a balance are skipped, and the set is only touched
            // for cards with a balance. Each main account counts once: two cards on account A with
            // 100 each add 100.
            if (card.balance != null && cardAccounts.add(card.getMainAccount().number)) {
                result.cards += convert(card.balance.amount, card.balance.currency, converter);
            }
        }

        for (Deposit deposit : deposits) {
            result.depotits += convert(deposit.balance, deposit.currency, converter);
        }

        return result;
    }
}
