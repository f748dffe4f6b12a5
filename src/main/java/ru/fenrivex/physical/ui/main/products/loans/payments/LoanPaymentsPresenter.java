/*
 * Turns a loan account into one schedule request and hands the resulting list to the attached
 * LoanPaymentsActivity through onScheduleLoaded. The caller keeps the returned Subscription and
 * can unsubscribe it to drop the request.
 */
package ru.fenrivex.physical.ui.main.products.loans.payments;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.LoanPaymentScheduleItem;

import rx.Subscription;

/**
 * Loads the payment schedule of a loan: every scheduled payment, paid or ahead, in date order.
 */
public class LoanPaymentsPresenter extends Presenter<LoanPaymentsActivity> {

    private final IsFrontApi api;

    @Inject
    public LoanPaymentsPresenter(IsFrontApi api) {
        this.api = api;
    }

    Subscription loadSchedule(String loanAccount) {
        // The request passes through withIo and then toMainThread, in that order, before PmSub
        // receives it; the list reaches the view only in callOnNext.
        return api.loanPaymentSchedule(loanAccount)
                .compose(this.<List<LoanPaymentScheduleItem>>withIo())
                .compose(this.<List<LoanPaymentScheduleItem>>toMainThread())
                .subscribe(new PmSub<List<LoanPaymentScheduleItem>>() {
                    @Override
                    protected void callOnNext(LoanPaymentsActivity view, List<LoanPaymentScheduleItem> items) {
                        // The items go to the view exactly as the API returned them; nothing here
                        // sorts or filters them.
                        view.onScheduleLoaded(items);
                    }
                });
    }
}
