/*
 * Presenter for a transfer between the customer's own assets. It loads accounts, cards and loan
 * cards from the session, splits them into separate source and destination lists, and builds an
 * AccountTransferModel for the attached AccountTransferFragment. Submitting sends the model's
 * payment object to createAccountTransfer and marks the resulting draft as needing a fingerprint
 * signature. Destination accounts of type "deposit" are wrapped in DepositPayeeAsset so their
 * balance text comes from Format.balance.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.transfers;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.data.Accounts;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.AccountTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Account;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class AccountTransferPresenter extends AbstractDocumentPresenter<AccountTransferFragment, AccountTransferModel> {

    @Inject
    public AccountTransferPresenter(IsFrontApi api, Session session) {
        super(api, session);
    }

    /**
     * The model is built once all three session loads have emitted, and rebuilt if any of them
     * emits again.
     */
    public Subscription loadTemplate(final Bundle defaultValues) {
        Accounts accounts = session.accounts();
        return rx.Observable
                .combineLatest(
                        accounts.firstOrLoad(false, Boolean.FALSE),
                        session.cards().firstOrLoad(false, Boolean.FALSE),
                        session.loanCards().firstOrLoad(false, Boolean.FALSE),
                        (accountsResponse, cardsResponse, loansResponse) -> {
                            // Base set for both lists: the three responses merged and passed
                            // through four AssetUtils predicates before being split.
                            I<Asset<?>> assets = AssetUtils.from(accountsResponse, cardsResponse, loansResponse)
                                    .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                                    .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                                    .filter(AssetUtils.PREDICATE_NO_OPEN_LOAN)
                                    .filter(AssetUtils.PREDICATE_OPEN_CARDS);
                            // Sources: from the base set, only assets that allow outgoing
                            // payments, pass the positive-balance predicate and pass the loan-card
                            // predicate.
                            List<Asset<?>> assetsOut = assets.copy()
                                    .filter(Asset::allowOut)
                                    .filter(AssetUtils.PREDICATE_POSITIVE_BALANCE)
                                    .filter(AssetUtils.PREDICATE_NO_LOAN_CARD)
                                    .toList();
                            // Destinations: only assets that allow incoming payments. An
                            // AccountAsset whose account type is exactly "deposit" is replaced by
                            // a DepositPayeeAsset wrapping the same Account; every other asset
                            // passes through unchanged, so sources never hold the wrapper.
                            List<Asset<?>> assetsIn = assets.copy()
                                    .<Asset<?>>filter(Asset::allowIn)
                                    .map(asset -> {
                                        if (asset instanceof AccountAsset) {
                                            Account account = ((AccountAsset) asset).value();
                                            if ("deposit".equals(account.type)) {
                                                return new DepositPayeeAsset(account);
                                            }
                                        }
                                        return asset;
                                    }).toList();
                            AccountTransferModel.Builder builder = new AccountTransferModel.Builder(getViewContext());
                            builder.putDefaultValues(defaultValues);
                            builder.setIsFrontApi(api);
                            builder.setAssetsIn(assetsIn);
                            builder.setAssetsOut(assetsOut);
                            return builder.build();
                        })
                .compose(this.<AccountTransferModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(final Date scheduleDate) {
        return api.createAccountTransfer(model.getPaymentObject())
                .map(response -> {
                    DocumentDraft document = createDocumentDraft(response.payment, model, scheduleDate);
                    document.fingerprintSignRequired = true;
                    return document;
                });
    }

    /**
     * Destination-only wrapper for a deposit account that keeps AccountAsset behaviour except for
     * the balance text.
     */
    static class DepositPayeeAsset extends AccountAsset {

        DepositPayeeAsset(Account model) {
            super(model);

        }

        /**
         * Balance text comes from Format.balance applied to the wrapped account, in place of
         * AccountAsset's own formatting.
         */
        @Override
        public String formattedBalance() {
            return Format.balance(model);
        }
    }
}
