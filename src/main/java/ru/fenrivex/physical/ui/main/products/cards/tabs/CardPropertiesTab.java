/*
 * Fills the card properties tab in a fixed order: an optional referral block, then rows for state,
 * validity and holder, then an optional trade turnover row followed by the item_trade_turnover
 * view. The referral block reads two app parameters. If the card has a samsungDate and the
 * referral parameter is set, the enabled text shows the resolved referral link and the formatted
 * date. Otherwise, if the banner URL parameter is set, the disabled text shows that link. If
 * neither holds, no block is added.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.params.IbankSamsungCardReferral;
import ru.fenrivex.physical.api.params.IbankSamsungCardUrl;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.base.AbstractProductPropertiesTab;
import ru.fenrivex.physical.ui.utils.HtmlUtils;
import ru.fenrivex.physical.ui.utils.PmLayoutBuilder;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Card;

public class CardPropertiesTab extends AbstractProductPropertiesTab<Card> {

    public CardPropertiesTab(Context context, Card card) {
        super(context, card);
    }

    @Override
    protected void fillProductData(PmLayoutBuilder builder) {
        final String cardReferral = App.core().getIsFrontParams().get(IbankSamsungCardReferral.class).value();
        final String bannerUrl = App.core().getIsFrontParams().get(IbankSamsungCardUrl.class).value();

        // Both values must be non-empty; an empty samsungDate or an empty referral parameter falls
        // through to the banner branch.
        if (!TextUtils.isEmpty(product.samsungDate) && !TextUtils.isEmpty(cardReferral)) {
                View itemCardReferral = LayoutInflater.from(getContext()).inflate(R.layout.item_card_referral, null);
                String targetUrl = BannerListView.resolveReferralUrl(cardReferral, App.core().getSession(), App.core().getConfig());
                Spanned result = HtmlUtils
                        .correctLinkPaths(HtmlUtils.getSpannedFromHtml(getContext().getString(R.string.card_referral_enabled, targetUrl, Format.fromServerDate(product.samsungDate, Format.FORMAT_STANDARD))));
                TextView tvReferralText = itemCardReferral.findViewById(R.id.text);
                // LinkMovementMethod makes the links in the HTML text respond to taps; with
                // setText alone they would be shown but not clickable.
                tvReferralText.setMovementMethod(LinkMovementMethod.getInstance());
                tvReferralText.setText(result);
                builder.add(itemCardReferral);
        } else
            if (!TextUtils.isEmpty(bannerUrl)) {
                View itemCardReferral = LayoutInflater.from(getContext()).inflate(R.layout.item_card_referral, null);
                Spanned result = HtmlUtils
                        .correctLinkPaths(HtmlUtils.getSpannedFromHtml(getContext().getString(R.string.card_referral_disabled, bannerUrl)));
                TextView tvReferralText = itemCardReferral.findViewById(R.id.text);
                tvReferralText.setMovementMethod(LinkMovementMethod.getInstance());
                tvReferralText.setText(result);
                builder.add(itemCardReferral);
            }

        builder
            .add(R.string.card_prop_state, product.stateDescription)
            .add(R.string.card_prop_valid_thru, product.validThru)
            .add(R.string.card_prop_holder, product.holder);


        // The row needs balance for its currency, so a turnover without a balance is not shown at
        // all. The ' *' mark sits on the row that the item_trade_turnover view directly follows.
        if ((product.tradeTurnover) != null && (product.balance != null)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_trade_turnover, null);
            builder.add(R.string.card_prop_trade_turnover, Format.amount(product.tradeTurnover, product.balance.currency) + " *");
            builder.add(view);
        }
        // build runs once, after the referral block and every row have been added.
        builder.build();
    }
}
