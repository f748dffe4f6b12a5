/*
 * Builds an account's payment requisites from two chained server calls. The first looks up the
 * holder by account number, and the second looks up the bank by the BIC that came back. The result
 * is combined into one Requisites value and handed to the attached tab on the main thread.
 */
package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.RequisitesByAccountResponse;
import ru.isfront.api.model.Bank;

import rx.Subscription;

/**
 * Loads what others need to pay into an account: its holder (name, INN, KPP) and the bank
 * (name, BIC, correspondent account).
 */
public class AccountRequisitesPresenter extends Presenter<AccountRequisitesTab> {

    private final IsFrontApi api;

    @Inject
    public AccountRequisitesPresenter(IsFrontApi api) {
        this.api = api;
    }

    /**
     * The bank request starts only after the holder response arrives, because it needs holder.bic.
     * If either call fails, onRequisitesLoaded is never called. The caller keeps the returned
     * Subscription so it can cancel the load.
     */
    Subscription loadRequisites(final String accountNumber) {
        return api.requisitesByAccount(accountNumber)
                .flatMap(holder -> api.bankByBic(holder.bic)
                        .map(bank -> new Requisites(accountNumber, holder, bank)))
                .compose(this.<Requisites>withIo())
                .compose(this.<Requisites>toMainThread())
                .subscribe(new PmSub<Requisites>() {
                    @Override
                    protected void callOnNext(AccountRequisitesTab view, Requisites requisites) {
                        view.onRequisitesLoaded(requisites);
                    }
                });
    }

    /**
     * An immutable snapshot that the tab reads row by row. Any field may be null or empty, and the
     * tab skips such rows.
     */
    static class Requisites {
        final String account;
        final String holderName;
        final String inn;
        final String kpp;
        final String bankName;
        final String bic;
        final String corrAccount;

        Requisites(String account, RequisitesByAccountResponse holder, Bank bank) {
            this.account = account;
            this.holderName = holder.name;
            this.inn = holder.inn;
            this.kpp = holder.kpp;
            this.bankName = bank.name;
            // The bank's own BIC is preferred. When the bank record has none, the BIC the holder
            // lookup returned is kept, so the BIC row still shows.
            this.bic = bank.bic != null ? bank.bic : holder.bic;
            this.corrAccount = bank.getCorrAccount();
        }
    }
}
