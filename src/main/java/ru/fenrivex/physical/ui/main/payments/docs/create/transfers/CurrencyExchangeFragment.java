/*
 * Screen for a currency exchange that may be limited to a source and a target currency. The two
 * currency codes and the default values travel in the arguments and are handed to
 * CurrencyExchangePresenter, which the fragment injects and attaches when attached to an activity
 * and detaches on detach.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentFragment;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;

import rx.Subscription;

public class CurrencyExchangeFragment extends AbstractDocumentFragment {

    private static final String ARG_CURRENCY_FROM = "currency_from";
    private static final String ARG_CURRENCY_TO = "currency_to";

    /**
     * Either currency may be null; the presenter then applies no currency restriction on that
     * side.
     */
    public static CurrencyExchangeFragment newInstance(String currencyFrom, String currencyTo,
                                                       Bundle defaultValues) {
        Bundle args = new Bundle();
        args.putBundle("default_values", defaultValues);
        args.putString(ARG_CURRENCY_FROM, currencyFrom);
        args.putString(ARG_CURRENCY_TO, currencyTo);
        CurrencyExchangeFragment f = new CurrencyExchangeFragment();
        f.setArguments(args);
        return f;
    }

    @Inject CurrencyExchangePresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);

        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override
    protected void startRequest() {
        lce.showProgress();
        addSubscription(loadTemplate());
    }

    @Override
    protected Subscription loadTemplate() {
        // Reads back the three values under the keys newInstance used; a missing string key yields
        // null from Bundle.
        Bundle args = getArguments();
        Bundle defaultValues = args.getBundle("default_values");
        String currencyFrom = args.getString(ARG_CURRENCY_FROM);
        String currencyTo = args.getString(ARG_CURRENCY_TO);
        // The three-argument overload stores the currencies on the presenter before its asset
        // streams are built.
        return presenter.loadTemplate(currencyFrom, currencyTo, defaultValues);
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
