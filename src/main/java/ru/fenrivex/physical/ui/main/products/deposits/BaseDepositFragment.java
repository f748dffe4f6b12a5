/*
 * Shared base for deposit product screens. It fills the deposit header with the name, account
 * number and balance, and after the parent's tabs it adds properties, requisites and statement
 * tabs. The requisites and statement tabs are built from the deposit's account, and subclasses
 * supply the actions and the product id.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

import butterknife.BindView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment;
import ru.fenrivex.physical.ui.main.products.deposits.tabs.DepositPropertiesTab;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Deposit;

public abstract class BaseDepositFragment extends AbstractProductFragment<Deposit> {

	/**
	 * These are passed to the statement tab as the Calendar field and amount of its relative date
	 * offset, which is minus three months.
	 */
	private static final int DATE_OFFSET_RELATIVE_VALUE = -3;
	private static final int DATE_OFFSET_RELATIVE_FIELD = Calendar.MONTH;

	@BindView(R.id.text_name)
	TextView textName;
	@BindView(R.id.text_number)
	TextView textNumber;
	@BindView(R.id.text_balance)
	TextView textBalance;

	@Override
	public String getTitle() {
		// Until the product field is set, the title falls back to getProduct(), and either path
		// can yield a null title.
		if (product == null) {
			final Deposit deposit = getProduct();
			return deposit != null ? deposit.name : null;
		} else {
			return product.name;
		}
	}

	@Override
	protected void fillProductData() {
		textName.setText(product.name);
		textNumber.setText(Format.accountNumber(product));
		textBalance.setText(Format.balance(product));
	}

	@Override
	protected void createTabs() {
		// The parent's tabs are added first, so the deposit tabs follow them in the same order in
		// which they are added here.
		super.createTabs();
		final Context context = getContext();
		addTab(new DepositPropertiesTab(context, product));
		addTab(new AccountRequisitesTab(context, product.account));
		// Only the statement tab gets the three-month offset; the other tabs are added as they are
		// built.
		final AccountStatementTab tab = new AccountStatementTab(context, product.account);
		tab.setDateOffsetRelative(DATE_OFFSET_RELATIVE_FIELD, DATE_OFFSET_RELATIVE_VALUE);
		addTab(tab);
	}

	@Override
	protected int getHeaderView() {
		return R.layout.partial_product_deposit;
	}
}
