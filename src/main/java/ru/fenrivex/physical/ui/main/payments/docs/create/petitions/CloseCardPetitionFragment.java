/*
 * Hosts the petition form for closing a card. newInstance stores the caller's values, which name
 * the card, in the arguments. onActivityAttach injects and attaches the presenter, and
 * loadTemplate passes the stored values to it to build the form. The presenter is detached in
 * onDetach.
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
 * Petition to close one of the customer's cards, with the reason and the account for the remaining funds.
 */
public class CloseCardPetitionFragment extends AbstractDocumentFragment {

    /**
     * defaultValues must name the card: its id under CloseCardPetition.FIELD_CARD.
     */
    public static CloseCardPetitionFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        CloseCardPetitionFragment f = new CloseCardPetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject CloseCardPetitionPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection comes before attach because presenter is null until this call.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        // getBundle returns the bundle stored by newInstance, or null if the caller passed null.
        return presenter.loadTemplate(getArguments().getBundle("default_values"));
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the base class's own detach work, so the presenter stays attached while
        // super.onDetach runs.
        presenter.detach();
    }
}
