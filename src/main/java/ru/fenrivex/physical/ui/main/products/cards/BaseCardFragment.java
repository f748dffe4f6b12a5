/*
 * Card screen fragment. It fills the header with the card's name, number and balance, and picks
 * the background from CardLook and the text colour from the card type. It builds the card's tabs.
 * The injected presenter is attached once the fragment reaches its activity and detached in
 * onDetach. Foreign cards hide the balance and get only the properties tab after the base tabs.
 */
package ru.fenrivex.physical.ui.main.products.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.main.products.accounts.tabs.AccountRequisitesTab;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductFragment;
import ru.fenrivex.physical.ui.main.products.base.ProductTab;
import ru.fenrivex.physical.ui.main.products.base.actions.ProductActionsTab;
import ru.fenrivex.physical.ui.main.products.cards.tabs.CardPropertiesTab;
import ru.fenrivex.physical.ui.main.products.cards.tabs.CardStatementTab;
import ru.fenrivex.physical.ui.widgets.TopAlignImageView;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Card;

public abstract class BaseCardFragment extends AbstractProductFragment<Card> {

    @BindView(R.id.image_header)
    TopAlignImageView imageHeader;
    @BindView(R.id.card_layout)
    RelativeLayout cardLayout;
    @BindView(R.id.text_pan)
    TextView textPan;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_balance)
    TextView textBalance;

    @Inject
    BaseCardPresenter presenter;

    @Override
    protected void onActivityAttach(BaseActivity activity) {
        super.onActivityAttach(activity);
        // Injection must come before attach, because presenter is null until then.
        App.injector().inject(this);

        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        presenter.detach();
    }

    @Override
    public String getTitle() {
        // Before product is set, the title comes from getProduct(); if that is null too, the title
        // is null.
        if (product == null) {
            Card card = getProduct();
            return card != null ? Format.cardName(card) : null;
        }
        return Format.cardName(product);
    }

    @Override
    protected void fillProductData() {
        setupCardLook();

        textName.setText(Format.cardName(product));
        textPan.setText(Format.cardPan(product));

        if (product.foreignCard) {
            // INVISIBLE keeps the balance's space, so the layout does not shift.
            textBalance.setVisibility(View.INVISIBLE);
        } else {
            textBalance.setText(Format.availableBalance(product));
        }

        // These three checks run in order and the last match sets the colour. For example,
        // "Mastercard Zabota" ends up with windowBackground, not the light pan colour.
        if (product.type.toLowerCase(Locale.getDefault()).contains("mastercard")) {
            textName.setTextColor(getResources().getColor(R.color.product_card_pan_light));
            textPan.setTextColor(getResources().getColor(R.color.product_card_pan_light));
            textBalance.setTextColor(getResources().getColor(R.color.product_card_pan_light));
        }
        if (product.type.toLowerCase(Locale.getDefault()).contains("zabota") || product.type.toLowerCase(Locale.getDefault()).contains("мир")) {
            textName.setTextColor(getResources().getColor(R.color.windowBackground));
            textPan.setTextColor(getResources().getColor(R.color.windowBackground));
            textBalance.setTextColor(getResources().getColor(R.color.windowBackground));
        }
        if (product.type.toLowerCase(Locale.getDefault()).contains("mir_vologda")) {
            textName.setTextColor(getResources().getColor(R.color.colorBlack));
            textPan.setTextColor(getResources().getColor(R.color.colorBlack));
            textBalance.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    private void setupCardLook() {
        // Only the exact value "debit" counts; any other kind, including null, is treated as not
        // debit.
        boolean isDebit = "debit".equals(product.kind);
        // A null payPass value is treated as false.
        boolean payPass = product.payPass != null && product.payPass;

        CardLook look = CardLook.from(product.type, payPass, isDebit);
        cardLayout.setBackgroundResource(look.background);
    }

    @Override
    protected void createTabs() {
        // Base tabs come first, then properties, requisites and statement, in that order.
        super.createTabs();

        addTab(new CardPropertiesTab(getContext(), product));

        if (!product.foreignCard) {
            // The requisites tab is skipped when the card has no main account, but the statement
            // tab is still added.
            if (product.getMainAccount() != null)
                addTab(new AccountRequisitesTab(getContext(), product.getMainAccount()));
            addTab(new CardStatementTab(getContext(), product));
        }
    }

    /**
     * Rebuilds the rows of every ProductActionsTab from a fresh getProductActions() list.
     */
    private void updateProductActionsTab() {
        int count = getTabCount();
        for (int itemPosition = 0; itemPosition < count; itemPosition++) {
            ProductTab tab = getTab(itemPosition);
            if (tab instanceof ProductActionsTab) {
                ((ProductActionsTab) tab).updateActions(getProductActions());
            }
        }
    }

    @Override
    public void onError(String message) {
        // The progress dialog is closed before the base class reports the message.
        hideProgress();
        super.onError(message);
    }

    @Override
    protected int getHeaderView() {
        return R.layout.partial_product_card;
    }

}
