/*
 * Hosts the card issue petition form. newInstance stores the caller's values in the arguments,
 * onActivityAttach injects and attaches the presenter, and loadTemplate starts the presenter's
 * load of the data the form needs. The presenter is attached while the activity is attached and
 * detached in onDetach.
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
 * Petition to issue a new card: card product, primary card, branch and fee account.
 */
public class CardIssuePetitionFragment extends AbstractDocumentFragment {

    /**
     * defaultValues may be null; the products and branches come from the server.
     */
    public static CardIssuePetitionFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        // A null defaultValues is stored as null under "default_values", so later reads of that
        // key get null.
        args.putBundle("default_values", defaultValues);
        CardIssuePetitionFragment f = new CardIssuePetitionFragment();
        f.setArguments(args);
        return f;
    }

    @Inject CardIssuePetitionPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection must come first: presenter is null until this call, so attach and loadTemplate
        // depend on this order.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        return presenter.loadData();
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
