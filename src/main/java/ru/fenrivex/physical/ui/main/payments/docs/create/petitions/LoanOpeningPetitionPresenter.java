package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.templates.models.LoanOpeningPetition;
import ru.isfront.api.IsFrontApi;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter of the loan opening petition ("LOAN_ISSUE_FL"). The loan kinds with their terms and
 * amount ranges are the bank's loan settings; the purposes and insurance are its loan claim's lists.
 */
public class LoanOpeningPetitionPresenter extends AbstractCustomPetitionPresenter<LoanOpeningPetitionFragment, LoanOpeningPetition> {

    @Inject
    public LoanOpeningPetitionPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    public Subscription loadTemplate(final Bundle defaultValues) {
        return Observable.zip(api.loanSettings(), api.loanCalcSettings(), (settings, claim) -> {
                    final LoanOpeningPetition.Builder builder = new LoanOpeningPetition.Builder(getViewContext());
                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setLoanSettings(settings);
                    builder.setListPurpose(claim.creditClaim.purposes);
                    builder.setListInsurance(claim.creditClaim.insurances);
                    return builder.build();
                })
                .compose(this.<LoanOpeningPetition>toMainThread())
                .subscribe(modelSubscriber());
    }
}
