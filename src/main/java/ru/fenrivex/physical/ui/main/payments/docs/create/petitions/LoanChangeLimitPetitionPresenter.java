/*
 * Builds the limit-change petition model for a loan card or a loan the session already holds.
 * loadTemplate combines the session's loan cards and loans, and the combiner runs only once each
 * source has emitted. It picks a card by id, else a loan by contract number, hands that product to
 * the model builder, and throws PmException when neither matches. The built model is moved to the
 * main thread and passed to the inherited modelSubscriber.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.LoanChangeLimitPetition;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

/**
 * Presenter of the petition to change the limit of a loan card (its credit limit) or of a loan
 * (its rest amount). The petition code follows the entered limit: lower gives LIMIT_REDUCT,
 * otherwise LIMIT_INCREA.
 */
public class LoanChangeLimitPetitionPresenter extends AbstractCustomPetitionPresenter<LoanChangeLimitPetitionFragment, LoanChangeLimitPetition> {

    /** Default-values key of the loan card's id. */
    public static final String ARG_LOAN_CARD_ID = "loan_card_id";
    /** Default-values key of the loan's contract number. */
    public static final String ARG_CONTRACT = "loan_contract";

    @Inject
    public LoanChangeLimitPetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    /**
     * With null defaultValues both keys are null, so no lookup runs and the combiner throws
     * LOAN_NOT_FOUND, which reaches the subscriber as an error instead of a model.
     */
    public Subscription loadTemplate(final Bundle defaultValues) {
        final String cardId = defaultValues == null ? null : defaultValues.getString(ARG_LOAN_CARD_ID);
        final String contract = defaultValues == null ? null : defaultValues.getString(ARG_CONTRACT);
        return Observable.combineLatest(
                session.loanCards().firstOrLoad(false, Boolean.FALSE),
                session.loans().firstOrLoad(false, Boolean.FALSE),
                (loanCards, loans) -> {
                    final LoanChangeLimitPetition.Builder builder = new LoanChangeLimitPetition.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    // A card whose id matches but whose loan is null counts as not found, so a
                    // contract number given alongside it is tried next.
                    final LoanCard card = cardId == null ? null
                            : I.of(loanCards).first(c -> cardId.equals(c.id) && c.loan != null);
                    final Loan loan = contract == null ? null
                            : I.of(loans).first(l -> contract.equals(l.contractNumber));
                    // The card takes precedence: when both a card id and a contract number match,
                    // only the card is set on the builder.
                    if (card != null) {
                        builder.setData(card);
                    } else if (loan != null) {
                        builder.setData(loan);
                    } else {
                        throw new PmException("LOAN_NOT_FOUND", "Кредит не найден");
                    }
                    return builder.build();
                })
                .compose(this.<LoanChangeLimitPetition>toMainThread())
                .subscribe(modelSubscriber());
    }
}
