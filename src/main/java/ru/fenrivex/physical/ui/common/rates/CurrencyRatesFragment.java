/*
 * Shows the exchange-rate list and, when a session is active, buttons to start a currency exchange
 * or to list past exchanges. The fragment is the view side of CurrencyRatesPresenter: it attaches
 * in onCreate and detaches in onDestroy. It asks the presenter to load rates and gets the result
 * back through onReceiveData or onError. Clicks on rate cells go to the presenter's
 * resolveDocument, which calls back createMetalExchange or createCurrencyExchange, and these hand
 * off to the router to open the document screen.
 */
package ru.fenrivex.physical.ui.common.rates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.IDocument;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.main.currencyExchange.CurrencyExchangeListActivity;
import ru.fenrivex.physical.ui.main.currencyExchange.RedirectOpenDepositDialog;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class CurrencyRatesFragment extends BaseFragment implements TabPagerFragment {

    @BindView(R.id.lce) PmLceLayout lce;
    @BindView(R.id.buttonsContainer) LinearLayout buttonsContainer;
    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.list) RecyclerView list;
    private final CurrencyRatesFragmentRouter router = new CurrencyRatesFragmentRouter(this);
    @Inject CurrencyRatesPresenter presenter;

    public static CurrencyRatesFragment newInstance() {
        return new CurrencyRatesFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attach, because presenter stays null until the injector fills
        // it.
        App.injector().inject(this);
        presenter.attach(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override public String getTitle() {
        return getAppString(R.string.currency_rates_title);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_currency_rates, container, false);
        bind(rootView);
        lce.setOnReloadClickListener(v -> startRequest());
        refresh.setOnRefreshListener(() -> startRequest());
        refresh.setColorSchemeResources(R.color.colorPrimary);

        // The buttons are made visible only when a session is active. This is checked once, when
        // the view is created, and nothing here hides them again.
        if (presenter.isSessionActive()) {
            buttonsContainer.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override protected void startRequest() {
        // A swipe has already started its own spinner, so that spinner is stopped and only the
        // layout's progress state shows while loading.
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        lce.showProgress();
        // The subscription is handed to the base fragment through addSubscription.
        addSubscription(presenter.loadRates());
    }

    @Override public void onError(String e) {
        lce.showError(e);
    }

    public void onReceiveData(List<RateModelView> rates) {
        if (rates.isEmpty()) {
            lce.showEmpty(R.string.currency_rates_empty_state);
        } else {
            // A new adapter is built on each load. Row clicks reach resolveDocument only while a
            // session is active; with no session the adapter gets a null callback.
            RateListAdapter adapter = new RateListAdapter(getContext(), presenter.isSessionActive() ? presenter::resolveDocument : null);
            adapter.setDataset(rates);
            list.setAdapter(adapter);
            lce.showContent();
        }
    }

    public void createMetalExchange(String from, String to) {
        router.createMetalExchange(from, to);
    }

    public void createCurrencyExchange(String from, String to) {
        router.createCurrencyExchange(from, to);
    }

    /**
     * The presenter first checks the user's non-rouble accounts and then answers with
     * onReceiveValidate or showOpenDepositDialog.
     */
    @OnClick(R.id.btn_create) void onCreateButtonClick() {
        presenter.validate();
    }

    @OnClick(R.id.btn_list) void onListButtonClick() {
        startActivity(CurrencyExchangeListActivity.getStartIntent(getContext()));
    }

    public void onReceiveValidate() {
        // Creates an exchange document with no currencies filled in, unlike the row-click path
        // through the router, which passes from and to.
        IDocument document = new CurrencyExchangeSpec().createDocument(null);
        startActivity(DocumentActivity.fromDocument(getHostActivity(), document));
    }

    public void showOpenDepositDialog() {
        new RedirectOpenDepositDialog(getContext(), R.style.Pervomay_AlertDialog).show();
    }

    @Override public int getTabIconRes() {
        return R.drawable.ic_tab_currency_rates;
    }
}
