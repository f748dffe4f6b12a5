/*
 * Shows one Account. The header shows name, formatted number and available balance. The action
 * list offers rename and save requisites, with this fragment as listener of both. Two tabs follow,
 * requisites then statement, each keyed by the account number. The base AbstractProductFragment
 * calls these hooks, and fillProductData, createTabs and getProductId read the product field
 * without a null check, so it must be set by then.
 */
package ru.fenrivex.physical.ui.main.products.accounts;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.accounts.actions.AccountRenameAction;
import ru.fenrivex.physical.ui.main.products.accounts.actions.SaveAccountRequisitesAction;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Account;

import spike.views.Singletoast;

/**
 * Account screen: a header with name, number and available balance; actions rename and save
 * requisites; the requisites and statement tabs.
 */
public class AccountFragment extends AbstractProductFragment<Account> implements AccountRenameAction.Listener {

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_balance)
    TextView textBalance;

    public static AccountFragment newInstance(Account account) {
        AccountFragment fragment = new AccountFragment();
        fragment.setProduct(account);
        return fragment;
    }

    @Override
    public String getTitle() {
        // Falls back to getProduct() while the product field is still null, and returns null when
        // neither yields an account.
        Account account = product != null ? product : getProduct();
        return account != null ? account.name : null;
    }

    @Override
    protected void fillProductData() {
        textName.setText(product.name);
        textNumber.setText(Format.accountNumber(product));
        textBalance.setText(Format.availableBalance(product));
    }

    @Override
    protected List<ProductAction<Account>> getProductActions() {
        final List<ProductAction<Account>> actions = new ArrayList<>(2);
        AccountRenameAction renameAction = new AccountRenameAction();
        renameAction.setListener(this);
        actions.add(renameAction);

        action = new SaveAccountRequisitesAction();
        action.setListener(this);
        actions.add(action);
        return actions;
    }

    @Override
    protected void createTabs() {
        super.createTabs();
        // super.createTabs() runs first, so any tabs the base adds come before these two.
        addTab(new AccountRequisitesTab(getContext(), product.number));
        addTab(new AccountStatementTab(getContext(), product.number));
    }

    @Override
    protected String getProductId() {
        return product.number;
    }

    @Override
    public void onAccountRenamed(Account account) {
        // textName is null once the views are unbound, so the header changes only while it exists;
        // the toast is shown either way.
        if (textName != null) textName.setText(account.name);
        Singletoast.show(getContext(), R.string.account_msg_renamed);
    }

    @Override
    protected int getHeaderView() {
        return R.layout.partial_product_deposit;
    }
}
