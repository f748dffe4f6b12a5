/*
 * Hosts the payment form for a bank template chosen by id. newInstance stores the id and an
 * optional bundle of default values in the fragment arguments. On attach the fragment is injected
 * and attaches its presenter, which is detached again in onDetach. loadTemplate passes the stored
 * arguments to the presenter, and the returned Subscription goes back to the base class.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

public class BankTemplateFragment extends AbstractDocumentFragment {

    private static final String ARG_TEMPLATE_ID = "template_id";

    @Inject
    BankTemplatePresenter presenter;

    public static BankTemplateFragment newInstance(String id, Bundle defaults) {
        Bundle args = new Bundle();
        args.putString(ARG_TEMPLATE_ID, id);
        // The key is a bare literal, so loadTemplate has to read it with exactly the same string.
        args.putBundle("default_values", defaults);
        BankTemplateFragment fragment = new BankTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection has to run before the attach call, because until then the presenter field is
        // null.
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
        Bundle args = getArguments();
        Bundle defaultValues = args.getBundle("default_values");
        String templateId = args.getString(ARG_TEMPLATE_ID);
        return presenter.loadTemplate(templateId, defaultValues);
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }
}
