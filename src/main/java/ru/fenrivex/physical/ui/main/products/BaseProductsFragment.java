/*
 * Products tab fragment that lists cards, accounts, deposits, loans and link items in an
 * expandable list. The injected presenter loads data and reports back through onReceiveResult,
 * onError and the card-state and loan-repay callbacks. ProductsAdapter forwards clicks here, and
 * the router turns them into screens. Requests to focus a section wait as deferred actions until a
 * dataset is shown. Pull-to-refresh also notifies the host activity when it implements Callbacks.
 */
package ru.fenrivex.physical.ui.main.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.utils.DeferredQueue;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

import spike.utils.expandablelist.ExpandableList;
import spike.utils.expandablelist.INode;
import spike.views.Singletoast;

public abstract class BaseProductsFragment extends BaseFragment
                                           implements TabPagerFragment, ProductsAdapter.Listener {

    /**
     * Optional hook for the host activity, called on each pull-to-refresh right after the reload
     * starts.
     */
    public interface Callbacks {
        void onProductsUpdate();
    }

    @Inject
    BaseProductsPresenter presenter;
    protected final ProductsFragmentRouter router = new ProductsFragmentRouter(this);
    private ProductsAdapter adapter;
    @BindView(R.id.lce)
    PmLceLayout lce;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.list)
    RecyclerView list;
    private Callbacks callbacks;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        // Injection and attach happen when the activity attaches, before any view exists, and
        // onDetach undoes them.
        App.injector().inject(this);
        presenter.attach(this);
        if(activity instanceof Callbacks)
            callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
        callbacks = null;
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.products_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_products, container, false);
        // The views must be bound before lce, refresh and list are used below.
        bind(result);
        adapter = new ProductsAdapter(getContext());
        adapter.setListener(this);
        list.setAdapter(adapter);
        lce.setOnReloadClickListener(v -> startRequest());
        // A swipe calls loadData(true), while startRequest passes false.
        refresh.setOnRefreshListener(() -> {
            presenter.loadData(true);
            if (callbacks != null)
                callbacks.onProductsUpdate();
        });
        refresh.setColorSchemeResources(R.color.colorPrimary);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        addSubscription(presenter.updates());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void startRequest() {
        lce.showProgress();
        presenter.loadData(false);
    }

    @Override
    public void reloadData() {
        // Without a view the adapter and lce are not set up yet, so the reload is skipped.
        if(getView() == null) return;
        // Clearing the dataset first leaves the list empty while the forced reload runs.
        adapter.setDataset(null);
        lce.showProgress();
        presenter.loadData(true);
    }

    public void onReceiveResult(ExpandableList dataset) {
        if (refresh.isRefreshing()) refresh.setRefreshing(false);
        adapter.setDataset(dataset);
        lce.showContent();

        // Runs any actions that focusSection queued before a dataset existed, now that one is
        // shown.
        getDeferredActions().process();
    }

    @Override
    public void onError(String errorText) {
        // During a swipe refresh the list keeps its content and the error goes to the base class
        // handler. Otherwise the lce switches to its error state.
        if(refresh.isRefreshing()) {
            refresh.setRefreshing(false);
            super.onError(errorText);
        } else
            lce.showError(errorText);
    }

    @Override
    public void onHeaderItemClick(Products.Header item) {
        presenter.saveHeaderState(item);
    }

    @Override
    public void onCardItemClick(Card card) {
        router.showCard(card);
    }

    @Override
    public void onCardSwitchClick(Card card, int position) {
        // The progress dialog cannot be cancelled and is hidden only by onCardStateUpdate or
        // onCardStateChangeError.
        showProgress().setCancelable(false);
        presenter.suspendResumeCard(card, position);
    }

    public void onCardStateUpdate(int position) {
        hideProgress();
        // position is the adapter position given to onCardSwitchClick. A node at that position
        // that is not a card item is left as it is.
        INode node = adapter.getDataset().get(position);
        if(node instanceof Products.CardItem) {
            ((Products.CardItem) node).update();
            adapter.notifyItemChanged(position);
        }
    }

    public void onCardStateChangeError(String error, int position) {
        hideProgress();
        Singletoast.show(getContext(), error);
        // The card item is updated and its row redrawn on error as well as on success.
        INode node = adapter.getDataset().get(position);
        if(node instanceof Products.CardItem) {
            ((Products.CardItem) node).update();
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onAccountItemClick(Account item) {
        router.showAccount(item);
    }

    @Override
    public void onDepositItemClick(Deposit item) {
        router.showDeposit(item);
    }

    @Override
    public void onLoanItemClick(Loan item) {
        router.showLoan(item);
    }

    @Override
    public void onLoanCardItemClick(LoanCard item) {
        router.showLoanCard(item);
    }

    @Override
    public void onButtonLoanStatusClick() {
        router.showLoanPetitions();
    }

    @Override
    public void onButtonLoanCalcClick() {
        router.showLoanCalc();
    }

    @Override
    public void onButtonDepositCalcClick() {
        router.showDepositCalc();
    }

    @Override
    public void onButtonDepositPetitionListClick() {
        router.showDepositPetitionList();
    }

    @Override
    public void onButtonLoanHelpClick() {
        router.showLoanHelp();
    }

    @Override
    public void onButtonLoanRepayClick() {
        router.showLoanRepay();
    }

    @Override
    public void onLinkItemClick(Products.LinkItem item) {
        // The two checks are independent: a spec opens a petition, and the intent check below
        // still runs after it; the toast shows only when neither is present.
        if(item.spec != null)
            router.openPetition(item.spec);
        if(item.model.intent != null)
            router.runActivity(item.model.intent);
        else if(item.spec == null)
            Singletoast.show(getContext(), item.impossibleToOpen, Toast.LENGTH_SHORT);
    }

    public void focusMyFinance() {
        focusSection(Products.HEADER_MY_FINANCE);
    }

    public void focusCards() {
        focusSection(Products.HEADER_CARDS);
    }

    public void focusDeposits() {
        focusSection(Products.HEADER_DEPOSITS);
    }

    public void focusMetals() {
        focusSection(Products.HEADER_METALS);
    }

    public void focusLoans() {
        focusSection(Products.HEADER_LOANS);
    }

    public void focusLoanCards() {
        focusSection(Products.HEADER_LOAN_CARDS);
    }

    // Expands the header with the given tag, deferred until the list is shown
    private void focusSection(int tag) {
        // Walks only the top-level children, casting each to a Header, and stops at the first
        // whose tag matches. The expansion is saved through the presenter, as a header click is.
        DeferredQueue.Action action = () -> {
            ExpandableList dataset = adapter.getDataset();
            int count = dataset.getChildCount();
            for (int i = 0; i < count; i++) {
                Products.Header header = (Products.Header) dataset.getChild(i);
                if (header.getTag() == tag) {
                    dataset.expand(header);
                    presenter.saveHeaderState(header);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        };
        // With no view or no dataset yet, the action waits in the deferred queue, which
        // onReceiveResult processes.
        if(getView() == null || adapter.getDataset() == null)
            getDeferredActions().post(action);
        else
            action.run();
    }

    /**
     * Hides the progress dialog, then opens the loaded repayment template by its id.
     */
    void onLoanRepayTemplateLoaded(String templateId) {
        hideProgress();
        router.openLoanRepayTemplate(templateId);
    }

    void onLoanRepayTemplateLoadError(String error) {
        hideProgress();
        Singletoast.show(getContext(), error);
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_main;
    }
}
