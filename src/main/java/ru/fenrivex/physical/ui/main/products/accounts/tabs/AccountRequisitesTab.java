/*
 * Shows an account's requisites as copyable rows inside a scrolling list, with load, error and
 * content states handled by the base LCE layout. select triggers a load only the first time the
 * tab becomes visible. The load cancels any earlier request, and onRequisitesLoaded rebuilds all
 * rows. The tab owns its subscriptions and detaches the presenter when it leaves the window.
 */
package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import android.content.ClipData;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.main.products.base.ProductTab;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.isfront.api.model.Account;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

/**
 * Tab with the requisites of an account (holder, INN, KPP, bank, BIC, correspondent account),
 * loaded when the tab is first selected. A tap on a row copies its value. For a loan the tab shows
 * the account the loan is repaid to.
 */
public class AccountRequisitesTab extends PmLceLayout implements PresenterView, ProductTab {

    /**
     * Set by the injector call in the constructor. It must be attached before any load, because
     * the result comes back through this view.
     */
    @Inject AccountRequisitesPresenter presenter;

    private final String account;
    private final LinearLayout content;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Only changes which title getTabTitle returns. It does not affect what is loaded.
     */
    private boolean loanAccount;
    /**
     * Becomes true only after a successful load. After an error it stays false, so selecting the
     * tab again retries.
     */
    private boolean loaded;

    /** Requisites of a card's main account. */
    public AccountRequisitesTab(Context context, Account account) {
        this(context, account.number);
    }

    public AccountRequisitesTab(Context context, String account) {
        super(context);
        this.account = account;
        App.injector().inject(this);
        // attach runs right after injection, so presenter is never null here.
        presenter.attach(this);

        NestedScrollView scroll = new NestedScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.screen_default_padding);
        content.setPadding(padding, 0, padding, padding);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The scroll view fills the tab, while the inner column wraps its content height so that
        // long lists scroll.
        addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The error state's reload button repeats the same load for this account.
        setOnErrorReloadClickListener(v -> load());
    }

    /** Marks the account as the one a loan is repaid to; the tab title says so. */
    public void setLoanAccount(boolean loanAccount) {
        this.loanAccount = loanAccount;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending requests are cancelled before the presenter detaches, so no result arrives at a
        // detached view.
        clearSubscriptions();
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public void select(boolean selected) {
        // The tab hides itself when it is not selected. A selected tab with no data yet starts a
        // load. Selecting it again after success does nothing.
        setVisibility(selected ? VISIBLE : GONE);
        if (selected && !loaded) {
            load();
        }
    }

    private void load() {
        showProgress();
        // Any earlier request is cleared first, so two loads can never both deliver rows.
        clearSubscriptions();
        addSubscription(presenter.loadRequisites(account));
    }

    void onRequisitesLoaded(AccountRequisitesPresenter.Requisites requisites) {
        loaded = true;
        // Old rows are removed before the new ones are built, so a reload does not duplicate them.
        content.removeAllViews();
        PmLayoutBuilder builder = new PmLayoutBuilder(content);
        addRow(builder, R.string.requisites_holder, requisites.holderName);
        addRow(builder, R.string.requisites_account, requisites.account);
        addRow(builder, R.string.requisites_inn, requisites.inn);
        addRow(builder, R.string.requisites_kpp, requisites.kpp);
        addRow(builder, R.string.requisites_bank, requisites.bankName);
        addRow(builder, R.string.requisites_bic, requisites.bic);
        addRow(builder, R.string.requisites_corr_account, requisites.corrAccount);
        builder.build();
        showContent();
    }

    private void addRow(PmLayoutBuilder builder, @StringRes int title, String value) {
        // Empty values are left out, like every row of the default mapper.
        if (value == null || value.isEmpty()) return;
        builder.add(title, value, v -> copy(title, value));
    }

    private void copy(@StringRes int title, String value) {
        // The clip label is the row's title text and the clip holds only the value. The toast
        // confirms the copy.
        App.core().getClipboardManager().setPrimaryClip(ClipData.newPlainText(getContext().getString(title), value));
        Singletoast.show(getContext(), R.string.requisites_copied);
    }

    @Override
    public void onError(String message) {
        showError(message);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    public int getTabTitle() {
        // Loan-repayment accounts get their own title. All other accounts use the general
        // requisites title.
        return loanAccount ? R.string.product_tab_requisites_loan : R.string.product_tab_requisites;
    }

    @Override
    public View getTabView() {
        return this;
    }
}
