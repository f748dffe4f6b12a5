/*
 * Base page for a loan card. fillProductData writes the card's name, number and remaining limit
 * into the header through Format helpers. createTabs adds the properties tab, plus a statement tab
 * when the card has an account. The header reuses the partial_product_deposit layout, and
 * BaseLoanCardFragment_ViewBinding binds its three text views.
 */
package ru.fenrivex.physical.ui.main.products.loancards;

import android.widget.TextView;

import butterknife.BindView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountStatementTab;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment;
import ru.fenrivex.physical.ui.main.products.loancards.tabs.LoanCardPropertiesTab;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.LoanCard;

/**
 * Common screen of a loan (credit) card: a header with the card's name, number and the credit
 * still available, then the properties tab and the statement of the card's account.
 */
public abstract class BaseLoanCardFragment extends AbstractProductFragment<LoanCard> {

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_number)
    TextView textNumber;
    @BindView(R.id.text_balance)
    TextView textBalance;

    @Override
    public String getTitle() {
        // The title can be requested before product is set, so getProduct() is used as a fallback;
        // with neither one, the title is null.
        LoanCard card = product != null ? product : getProduct();
        return card != null ? Format.loanCardName(card) : null;
    }

    @Override
    protected void fillProductData() {
        // product is used without a null check, so it must be set before the header is filled.
        textName.setText(Format.loanCardName(product));
        textNumber.setText(Format.loanCardPan(product));
        textBalance.setText(Format.restLimit(product));
    }

    @Override
    protected void createTabs() {
        // The base class adds its tabs first, so the properties tab always comes after them.
        super.createTabs();
        addTab(new LoanCardPropertiesTab(getContext(), product));
        // A null or empty account adds no statement tab; for example, an account of "" leaves only
        // the properties tab.
        if (product.account != null && !product.account.isEmpty()) {
            addTab(new AccountStatementTab(getContext(), product.account));
        }
    }

    @Override
    protected int getHeaderView() {
        // This layout must contain text_name, text_number and text_balance, or the required
        // lookups in the binding throw.
        return R.layout.partial_product_deposit;
    }
}
