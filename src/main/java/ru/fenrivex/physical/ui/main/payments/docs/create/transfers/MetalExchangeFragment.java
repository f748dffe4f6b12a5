package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

/**
 * Purchase or sale of a precious metal: an exchange between the customer's accounts where one
 * side may be limited to a metal (or money) currency. The currencies travel as arguments next to
 * the default values.
 */
public class MetalExchangeFragment extends AbstractDocumentFragment {

    private static final String ARG_CURRENCY_FROM = "currency_from";
    private static final String ARG_CURRENCY_TO = "currency_to";

    /**
     * Either currency may be null; that side is then not limited to one currency.
     */
    public static MetalExchangeFragment newInstance(String currencyFrom, String currencyTo, Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        args.putString(ARG_CURRENCY_FROM, currencyFrom);
        args.putString(ARG_CURRENCY_TO, currencyTo);
        MetalExchangeFragment f = new MetalExchangeFragment();
        f.setArguments(args);
        return f;
    }

    @Inject MetalExchangePresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected Subscription loadTemplate() {
        Bundle args = getArguments();
        return presenter.loadTemplate(args.getString(ARG_CURRENCY_FROM), args.getString(ARG_CURRENCY_TO),
                args.getBundle("default_values"));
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
