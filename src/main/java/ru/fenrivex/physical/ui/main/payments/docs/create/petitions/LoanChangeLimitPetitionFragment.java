package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Petition to raise or lower the limit of a loan or of a loan card.
 */
public class LoanChangeLimitPetitionFragment extends AbstractDocumentFragment {

    /**
     * defaultValues must name the product: a loan card id under LoanChangeLimitPetitionPresenter.ARG_LOAN_CARD_ID, or a loan contract number under ARG_CONTRACT.
     */
    public static LoanChangeLimitPetitionFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        LoanChangeLimitPetitionFragment f = new LoanChangeLimitPetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject LoanChangeLimitPetitionPresenter presenter;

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
