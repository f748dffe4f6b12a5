/*
 * Shared base for loan detail fragments. It fills a header with the loan name, formatted balance
 * and account number, and offers a payment-schedule action. It also builds tabs for properties,
 * repayment-account requisites and an account statement. The requisites and statement tabs are
 * added only when the loan carries the matching account number.
 */
package ru.fenrivex.physical.ui.main.products.loans;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductAction;
import ru.fenrivex.physical.ui.main.products.loans.actions.LoanPaymentScheduleAction;
import ru.fenrivex.physical.ui.main.products.loans.tabs.LoanPropertiesTab;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Loan;

public abstract class BaseLoanFragment extends AbstractProductFragment<Loan> {

	/**
	 * These two values go to the statement tab together as a relative date offset of three months
	 * back (Calendar.MONTH, -3).
	 */
	private static final int DATE_OFFSET_RELATIVE_FIELD = Calendar.MONTH;
	private static final int DATE_OFFSET_RELATIVE_VALUE = -3;

	@BindView(R.id.text_number) TextView textNumber;
	@BindView(R.id.text_name) TextView textName;
	@BindView(R.id.text_balance) TextView textBalance;

	@Override
	public String getTitle() {
		// The title may be asked for before the product field is set, so it falls back to
		// getProduct(). If that also returns null, the title is null.
		if(product == null) {
			Loan loan = getProduct();
			return loan != null ? loan.name : null;
		}

		return product.name;
	}

	@Override
	protected void fillProductData() {
		textName.setText(product.name);
		textBalance.setText(Format.loanAmount(product));
		textNumber.setText(product.account);
	}

	@Override
	protected List<ProductAction<Loan>> getProductActions() {
		// Subclasses may replace this list, as LoanFragment does.
		return Collections.singletonList(new LoanPaymentScheduleAction());
	}

	@Override
	protected void createTabs() {
		// The base tabs are created first, so the loan tabs come after them.
		super.createTabs();
		Context context = getContext();
		addTab(new LoanPropertiesTab(context, product));
		// The requisites tab uses the repayment account, not the loan's own account, and is
		// flagged as a loan account. A null or empty repayment account means no tab.
		if(product.repaymentAccount != null && !product.repaymentAccount.isEmpty()) {
			AccountRequisitesTab requisitesTab = new AccountRequisitesTab(context, product.repaymentAccount);
			requisitesTab.setLoanAccount(true);
			addTab(requisitesTab);
		}
		// The statement covers the loan's own account, limited by the three-month offset above. It
		// is skipped when the account is null or empty.
		if(product.account != null && !product.account.isEmpty()) {
			AccountStatementTab statementTab = new AccountStatementTab(context, product.account);
			statementTab.setDateOffsetRelative(DATE_OFFSET_RELATIVE_FIELD, DATE_OFFSET_RELATIVE_VALUE);
			addTab(statementTab);
		}
	}

	@Override
	protected int getHeaderView() {
		return R.layout.partial_product_loan;
	}
}
