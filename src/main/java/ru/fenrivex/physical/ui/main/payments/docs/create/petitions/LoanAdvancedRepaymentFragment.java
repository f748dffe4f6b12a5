package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Petition to repay a loan early, in full or in part.
 */
public class LoanAdvancedRepaymentFragment extends AbstractDocumentFragment {

    /**
     * defaultValues must name the loan: its contract number under LoanAdvancedRepaymentPresenter.ARG_CONTRACT or its repayment account under "payee.account" (as TemplateArgs.payee(Loan) gives it); ARG_PARTIAL "true" asks for a partial repayment.
     */
    public static LoanAdvancedRepaymentFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        LoanAdvancedRepaymentFragment f = new LoanAdvancedRepaymentFragment();
        f.setArguments(args);
        return f;
    }

    @Inject LoanAdvancedRepaymentPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection has to come first, because presenter stays null until inject runs.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        return presenter.loadTemplate(getArguments().getBundle("default_values"));
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }
}
