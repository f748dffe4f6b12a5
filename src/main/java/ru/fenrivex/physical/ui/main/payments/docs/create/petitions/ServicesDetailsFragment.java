package ru.fenrivex.physical.ui.main.payments.docs.create.petitions;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Documents by which state charges are looked up (INN, driver license, vehicle certificates, SNILS, identity document), saved as the JSON petition "update_gisgmp".
 */
public class ServicesDetailsFragment extends AbstractDocumentFragment {

    /**
     * defaultValues may be null; the current values come from the server.
     */
    public static ServicesDetailsFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        ServicesDetailsFragment f = new ServicesDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Inject ServicesDetailsPresenter presenter;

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
