/*
 * Shows a document screen built from a template through AbstractDocumentFragment, using its own
 * presenter and with the create-payment button hidden. Optional default values passed to
 * newInstance are stored in the arguments and handed to the presenter when the base class asks for
 * the template. The presenter is injected and attached when the activity attaches, and detached in
 * onDetach.
 */
package ru.fenrivex.physical.ui.main.settings.sbp;

import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;

import rx.Subscription;

public class SbpayAccountsFragment extends AbstractDocumentFragment {

    public static SbpayAccountsFragment newInstance(Bundle bundle) {
        final Bundle args = new Bundle();
        // A null bundle stores nothing, so getBundle in loadTemplate returns null and the
        // presenter receives null defaults.
        if (bundle != null) args.putBundle("default_values", bundle);

        SbpayAccountsFragment fragment = new SbpayAccountsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    SbpayAccountsPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }

    @Override
    protected Subscription loadTemplate() {
        Bundle defaultValues = getArguments().getBundle("default_values");
        return presenter.loadTemplate(defaultValues);
    }

    @Override
    public void onReceiveModel(AbstractTemplateModel model) {
        super.onReceiveModel(model);
        btnCreatePayment.setVisibility(View.GONE);
    }

    @Override
    protected SbpayAccountsPresenter getPresenter() {
        return presenter;
    }
}
