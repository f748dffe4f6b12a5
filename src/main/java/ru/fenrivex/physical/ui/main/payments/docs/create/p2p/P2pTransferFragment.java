package ru.fenrivex.physical.ui.main.payments.docs.create.p2p;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.templates.models.P2pTransferModel;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Card-to-card transfer where one of the cards is another bank's. The direction travels in the
 * default values under P2pTransferModel.ARG_TYPE, where the model reads it.
 */
public class P2pTransferFragment extends AbstractDocumentFragment {

    /**
     * The caller's bundle is copied, so adding the direction does not change it.
     *
     * @param type BANK_FOREIGN from the customer's card, FOREIGN_BANK to it
     */
    public static P2pTransferFragment newInstance(P2pTransferModel.Type type, Bundle defaultValues) {
        Bundle values = defaultValues == null ? new Bundle() : new Bundle(defaultValues);
        values.putString(P2pTransferModel.ARG_TYPE, (type == null ? P2pTransferModel.Type.BANK_FOREIGN : type).name());
        Bundle args = new Bundle();
        args.putBundle("default_values", values);
        P2pTransferFragment f = new P2pTransferFragment();
        f.setArguments(args);
        return f;
    }

    @Inject P2pTransferPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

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
