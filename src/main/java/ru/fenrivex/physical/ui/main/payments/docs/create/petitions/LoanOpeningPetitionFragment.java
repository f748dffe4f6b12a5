/*
 * Hosts the loan opening petition screen. newInstance stores the caller's bundle in the arguments,
 * and onActivityAttach injects and attaches the presenter. loadTemplate hands the stored bundle to
 * that presenter, and onDetach detaches it once the base class has detached. Calls on the
 * presenter depend on onActivityAttach having run first.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Petition for a new loan: type, term, amount and contacts.
 */
public class LoanOpeningPetitionFragment extends AbstractDocumentFragment {

    /**
     * defaultValues may be null.
     */
    public static LoanOpeningPetitionFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        // A null defaultValues is stored as a null entry, so loadTemplate later passes null on to
        // the presenter.
        args.putBundle("default_values", defaultValues);
        LoanOpeningPetitionFragment f = new LoanOpeningPetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject LoanOpeningPetitionPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection has to come first, because presenter stays null until inject runs.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        // The arguments are set in newInstance; a fragment built without it has no arguments, and
        // this call throws NullPointerException.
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
