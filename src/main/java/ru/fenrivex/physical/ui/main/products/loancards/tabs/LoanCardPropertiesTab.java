/*
 * Shows a loan card's properties as labelled rows, with an optional link block inserted above
 * them. The constructor injects the presenter, attaches itself and starts loading the page
 * address. When a non-empty address arrives, onCardUrlLoaded puts the link item at the top of the
 * row container. The tab keeps its subscriptions in one CompositeSubscription and clears them on
 * detach, before it lets go of the presenter.
 */
package ru.fenrivex.physical.ui.main.products.loancards.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPropertiesTab;
import ru.fenrivex.physical.ui.utils.HtmlUtils;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.LoanCard;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

/**
 * Properties of a loan card: state, card number, contract, credit limit and what is left of it,
 * the next payment. When the bank has a page about paying by phone, a link to it goes on top.
 */
public class LoanCardPropertiesTab extends AbstractProductPropertiesTab<LoanCard> implements PresenterView {

    @Inject LoanCardPropertiesTabPresenter presenter;

    private final CompositeSubscription subs = new CompositeSubscription();

    /**
     * The order matters: presenter stays null until injection, and attach must come before
     * loadCardUrl so the result has a view to go to.
     */
    public LoanCardPropertiesTab(Context context, LoanCard card) {
        super(context, card);
        App.injector().inject(this);
        presenter.attach(this);
        addSubscription(presenter.loadCardUrl());
    }

    @Override
    protected void fillProductData(PmLayoutBuilder builder) {
        builder.add(R.string.card_prop_state, product.stateDescription)
                .add(R.string.loan_card_prop_pan, Format.loanCardPan(product));
        // Without a loan, only state, card number and account are shown.
        if (product.loan != null) {
            builder.add(R.string.loan_prop_contract_number, product.loan.contractNumber)
                    .add(R.string.loan_card_prop_open_date, Format.toHumanDate(product.loan.openDate))
                    .add(R.string.loan_card_prop_credit_limit, Format.amount(product.loan.creditLimit, product.loan.currency))
                    .add(R.string.loan_card_prop_rest_limit, Format.restLimit(product))
                    .add(R.string.loan_prop_next_payment_date, Format.toHumanDate(product.loan.partialDatePayment))
                    .add(R.string.loan_prop_next_payment_amount, Format.amount(product.loan.partialPayment, product.loan.currency));
        }
        builder.add(R.string.loan_card_prop_account, product.account);
        // Rows take effect only after build, so all adds come first.
        builder.build();
    }

    void onCardUrlLoaded(String url) {
        // TextUtils.isEmpty covers null too, so a missing or blank address adds nothing.
        if (TextUtils.isEmpty(url)) return;
        // The cast expects the tab's first child to be the ViewGroup holding the rows.
        ViewGroup root = (ViewGroup) getChildAt(0);
        // Passing root gives the item its layout params, and false keeps it detached so it can be
        // inserted at index 0 instead of appended.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_card_referral, root, false);
        TextView text = item.findViewById(R.id.text);
        // Without LinkMovementMethod, the links in the spanned text would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(HtmlUtils.correctLinkPaths(HtmlUtils.getSpannedFromHtml(
                getContext().getString(R.string.card_referral_disabled, url))));
        root.addView(item, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing first stops a late address from reaching a tab that has left the window.
        clearSubscriptions();
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    public void onError(String message) {
        // Errors go to a toast and leave the rows as they are.
        Singletoast.show(getContext(), message);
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
}
