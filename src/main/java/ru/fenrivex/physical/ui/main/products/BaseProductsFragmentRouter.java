/*
 * Navigation from the products list. Each show method builds the target screen's start intent from
 * the host fragment's context and starts it from that fragment. The help and calculator entries
 * open fixed web addresses through Activities.openUrl instead of app screens. Link items open
 * either a document petition created from a spec or an intent carried by the item. The class is
 * abstract and takes its host through the constructor, which hands it to AbstractRouter.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Intent;
import android.os.Bundle;

import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.ui.Activities;
import ru.fenrivex.physical.ui.base.AbstractRouter;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.accounts.AccountPagerActivity;
import ru.fenrivex.physical.ui.main.products.cards.CardPagerActivity;
import ru.fenrivex.physical.ui.main.products.deposits.DepositPagerActivity;
import ru.fenrivex.physical.ui.main.products.deposits.petitionList.DepositPetitionListActivity;
import ru.fenrivex.physical.ui.main.products.loancards.LoanCardPagerActivity;
import ru.fenrivex.physical.ui.main.products.loans.LoanPagerActivity;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

abstract class BaseProductsFragmentRouter extends AbstractRouter<BaseProductsFragment> {

    /**
     * Fixed addresses for the loan help, loan repay, deposit calculator and loan calculator
     * entries, each used only by its matching show method.
     */
    private static final String LOAN_HELP_URL = "https://bank-two.example/docs/kak-pogasit-kredit/";
    private static final String LOAN_REPAY_URL = "https://www.bank-three.example/retail/pogashenie-kreditov-onlayn";
    private static final String DEPOSIT_CALC_URL = "https://bank-one.example/personal/holdings";
    private static final String LOAN_CALC_URL = "https://bank-one.example/personal/credits";

    BaseProductsFragmentRouter(BaseProductsFragment host) {
        super(host);
    }

    void showAccount(Account item) {
        Intent intent = AccountPagerActivity.getStartIntent(host.getContext(), item);
        host.startActivity(intent);
    }

    void showCard(Card item) {
        Intent intent = CardPagerActivity.getStartIntent(host.getContext(), item);
        host.startActivity(intent);
    }

    void showDeposit(Deposit item) {
        Intent intent = DepositPagerActivity.getStartIntent(host.getContext(), item);
        host.startActivity(intent);
    }

    void showLoan(Loan item) {
        Intent intent = LoanPagerActivity.getStartIntent(host.getContext(), item);
        host.startActivity(intent);
    }

    void showLoanCard(LoanCard item) {
        Intent intent = LoanCardPagerActivity.getStartIntent(host.getContext(), item);
        host.startActivity(intent);
    }

    void showLoanHelp() {
        Activities.openUrl(host.getContext(), LOAN_HELP_URL);
    }

    void showLoanRepay() {
        Activities.openUrl(host.getContext(), LOAN_REPAY_URL);
    }

    void showLoanCalc() {
        Activities.openUrl(host.getContext(), LOAN_CALC_URL);
    }

    void showDepositCalc() {
        Activities.openUrl(host.getContext(), DEPOSIT_CALC_URL);
    }

    void showDepositPetitionList() {
        Intent intent = DepositPetitionListActivity.getStartIntent(host.getContext());
        host.startActivity(intent);
    }

    void openPetition(IDocumentSpec spec) {
        // The spec creates a document from a new, empty Bundle, and DocumentActivity.fromDocument
        // wraps that document in the start intent.
        Intent intent = DocumentActivity.fromDocument(host.getContext(), spec.createDocument(new Bundle()));
        host.startActivity(intent);
    }

    void runActivity(Intent intent) {
        // The intent from a link item's model is started as given, without changes.
        host.startActivity(intent);
    }
}
