/*
 * Hosts the customer details form. newInstance stores the caller's values in the arguments.
 * onActivityAttach injects and attaches the presenter, and loadTemplate hands the stored values to
 * it; the presenter puts them over the details it loads. The presenter is detached in onDetach.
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
 * The customer's contact details (email, phones, address), saved as the JSON petition "customer_details".
 */
public class CustomerDetailsFragment extends AbstractDocumentFragment {

    /**
     * defaultValues may be null; the current details come from the server.
     */
    public static CustomerDetailsFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        // A null defaultValues is stored as null, so loadTemplate later passes null to the
        // presenter.
        args.putBundle("default_values", defaultValues);
        CustomerDetailsFragment f = new CustomerDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Inject CustomerDetailsPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection comes before attach because presenter is null until this call.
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
        // Runs after the base class's own detach work, so the presenter stays attached while
        // super.onDetach runs.
        presenter.detach();
    }
}
