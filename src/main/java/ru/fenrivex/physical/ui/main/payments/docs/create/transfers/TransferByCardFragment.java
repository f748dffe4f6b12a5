/*
 * Shows the card transfer document screen, passes its default values to TransferByCardPresenter
 * and ties the presenter to the fragment's attach and detach.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/** Перевод на карту физлица */
public class TransferByCardFragment extends AbstractDocumentFragment {

    @Inject TransferByCardPresenter presenter;

    /**
     * Arguments should come through here: loadTemplate reads the same "default_values" key, and
     * getArguments returns null on a fragment built without arguments.
     */
    public static TransferByCardFragment newInstance(Bundle defaultValues){
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        TransferByCardFragment fragment = new TransferByCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection has to run before attach, since presenter stays null until then.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the attach in onActivityAttach, so each attachment ends with one detach.
        presenter.detach();
    }

    @Override
    protected Subscription loadTemplate() {
        Bundle defaultValues = getArguments().getBundle("default_values");
        return presenter.loadTemplate(defaultValues);
    }

    @Override
    protected AbstractDocumentPresenter<?, ?> getPresenter() {
        return presenter;
    }
}
