/*
 * Gives the shared document form its internal-transfer presenter: the default values stored by
 * newInstance go to that presenter's loadTemplate, while attach and detach follow the fragment's
 * attachment to the activity.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Transfer to a bank client's account, sent as a payment on a corporate account. Its only argument is the default values bundle under "default_values".
 */
public class InternalTransferFragment extends AbstractDocumentFragment {

    public static InternalTransferFragment newInstance(Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        InternalTransferFragment f = new InternalTransferFragment();
        f.setArguments(args);
        return f;
    }

    @Inject InternalTransferPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        // Injection comes first, because attach is called on the very field it fills.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        // Arguments exist only when the fragment came from newInstance; a missing or null bundle
        // reaches the presenter as null.
        final Bundle defaultValues = getArguments().getBundle("default_values");
        return presenter.loadTemplate(defaultValues);
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the attach made in onActivityAttach; a later onActivityAttach injects and
        // attaches again.
        presenter.detach();
    }
}
