package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.templates.models.LoanAdvancedRepaymentPetition;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Loan;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

/**
 * Presenter of the early loan repayment petition. The loan is found by its contract number or by
 * its repayment account; the money is taken from that repayment account. A full repayment takes
 * the loan's early payment amount and date, a partial one the amount the customer enters, today.
 */
public class LoanAdvancedRepaymentPresenter extends AbstractCustomPetitionPresenter<LoanAdvancedRepaymentFragment, LoanAdvancedRepaymentPetition> {

    /** Default-values key of the loan's contract number. */
    public static final String ARG_CONTRACT = "loan_contract";
    /** Default-values key of the repayment kind: "true" for a partial repayment. */
    public static final String ARG_PARTIAL = "loan_partial";
    private static final String ARG_PAYEE = "payee.account";

    @Inject
    public LoanAdvancedRepaymentPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        final Bundle values = defaultValues == null ? new Bundle() : defaultValues;
        final String contract = values.getString(ARG_CONTRACT);
        final String payee = values.getString(ARG_PAYEE);
        final boolean partial = Boolean.parseBoolean(values.getString(ARG_PARTIAL));
        return Observable.combineLatest(
                session.loans().firstOrLoad(false, Boolean.FALSE),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                (loans, accounts) -> {
                    final Loan loan = I.of(loans).first(l -> (contract != null && contract.equals(l.contractNumber))
                            || (payee != null && (payee.equals(l.repaymentAccount) || payee.equals(l.account))));
                    if (loan == null) {
                        throw new PmException("LOAN_NOT_FOUND", "Кредит не найден");
                    }
                    final Asset<?> account = AssetUtils.fromAccounts(accounts)
                            .first(asset -> asset.is(loan.repaymentAccount));
                    if (account == null) {
                        throw new PmException("ACCOUNT_NOT_FOUND", "Счёт погашения кредита не найден");
                    }
                    final LoanAdvancedRepaymentPetition.Builder builder = new LoanAdvancedRepaymentPetition.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setData(loan);
                    builder.setAccount(account);
                    builder.setCustomerName(session.getCurrentCustomer().name);
                    builder.setPartial(partial);
                    return builder.build();
                })
                .compose(this.<LoanAdvancedRepaymentPetition>toMainThread())
                .subscribe(modelSubscriber());
    }
}
