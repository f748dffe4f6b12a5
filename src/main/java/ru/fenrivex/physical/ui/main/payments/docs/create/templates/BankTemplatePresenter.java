/*
 * Loads a bank payment template together with the accounts and cards it can be paid from, builds a
 * BankTemplateModel for the fragment, and later submits the filled-in payment. The public
 * loadTemplate runs a chain of steps: the private loadTemplate finds the template and marks
 * whether it is the loan-payment template. loadAssets then collects the source assets, and the
 * model is built and handed to modelSubscriber on the main thread. createPaymentRequest creates
 * the payment on the server and turns the result into a DocumentDraft. A Data object carries
 * results from one step to the next.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.templates;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.AccountAsset;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.assets.CardAsset;
import ru.fenrivex.physical.api.assets.LoanCardAsset;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.api.params.IbankLoanPaymentTypeId;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.BankTemplateModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.params.IsFrontParams;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public class BankTemplatePresenter extends AbstractDocumentPresenter<BankTemplateFragment, BankTemplateModel> {

    private final IsFrontParams isFrontParams;

    @Inject
    public BankTemplatePresenter(IsFrontApi api, Session session, IsFrontParams isFrontParams) {
        super(api, session);
        this.isFrontParams = isFrontParams;
    }

    /**
     * The chain starts from combineLatest sources, so the model is built again and delivered again
     * whenever any upstream source emits a new value.
     */
    public Subscription loadTemplate(String id, Bundle defaultValues) {
        return loadTemplate(id)
                .flatMap(this::loadAssets)
                .map(data -> {
                    BankTemplateModel.Builder builder = new BankTemplateModel.Builder(getViewContext());

                    builder.putDefaultValues(defaultValues);
                    builder.setIsFrontApi(api);
                    builder.setTemplate(data.template);
                    builder.setBlocks(data.templateBlocks);
                    builder.setAssets(data.assets);

                    return builder.build();
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(modelSubscriber());
    }

    private Observable<Data> loadTemplate(String id) {
        return Observable.combineLatest(
                session.templates().firstOrLoad(false, false),
                isFrontParams.getOrLoad(IbankLoanPaymentTypeId.class),
                isFrontParams.getOrLoad(IbankEcommerceAllowedOperation.class),
                (templates, loanTemplateId, allowedOperations) -> {
                    // If the id is not in the loaded templates, the local exception is thrown
                    // inside the combiner. RxJava delivers it to the subscriber as onError, and no
                    // model is built.
                    Template template = templates.getTemplateById(id);
                    if (template == null) {
                        class TemplateNotFoundException extends RuntimeException {
                        }
                        throw new TemplateNotFoundException();
                    }

                    // For example, if the id is "17" and the loan payment type parameter holds
                    // "17", the flag is true and loadAssets takes the restricted path. Any other
                    // id takes the general path.
                    boolean isLoanTemplate4Personal = id.equals(loanTemplateId.value());
                    // The flag is written onto the Template object itself, because loadAssets
                    // reads it from there and later steps use the same object.
                    template.accountsFilterRequired = isLoanTemplate4Personal;

                    Data data = new Data();
                    data.template = template;
                    data.templateBlocks = templates.templateBlocks;
                    data.allowedOperations = allowedOperations;
                    return data;
                });
    }

    private Observable<Data> loadAssets(Data data) {
        // General path: assets built from every account and card, kept only if they pass all four
        // AssetUtils predicates in the order given.
        if (!data.template.accountsFilterRequired) {
            return Observable.combineLatest(
                    session.accounts().firstOrLoad(false, false),
                    session.cards().firstOrLoad(false, false),
                    (accounts, cards) -> {
                        data.assets = AssetUtils.from(accounts, cards)
                                .filter(AssetUtils.PREDICATE_RUB_OUT)
                                .filter(AssetUtils.PREDICATE_NO_CARD_ACCOUNTS_WITH_OPEN_CARDS)
                                .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                                .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                                .toList();
                        return data;
                    });
        }

        // Restricted path, used for the loan template: the assets start from the accounts the
        // server allows for this template.
        return Observable.combineLatest(
                filteredAccounts(data),
                session.cards().firstOrLoad(false, false),
                session.loanCards().firstOrLoad(false, false),
                (accounts, cards, loanCards) -> {
                    // The account numbers of the allowed accounts. Cards, loan cards and plain
                    // accounts below are all matched against this set.
                    HashSet<String> numbers = I.wrap(accounts).map(a -> a.number).toHashSet();
                    List<Asset<?>> assets = new ArrayList<>();

                    I.of(cards)
                            .intersect(numbers, c -> c.getMainAccount() == null ? null : c.getMainAccount().number)
                            .map(CardAsset::new)
                            .filter(AssetUtils.PREDICATE_NO_FOREIGN)
                            .filter(AssetUtils.PREDICATE_OPEN_CARDS)
                            .collect(assets);

                    I.of(loanCards)
                            .intersect(numbers, l -> l.account)
                            .map(LoanCardAsset::new)
                            .collect(assets);

                    // Account numbers already covered by a card or loan-card asset are removed
                    // from the set before the pass over accounts. For example, with allowed
                    // accounts A and B and a card on A, the set is left as just {B}.
                    I.wrap(assets).withEach(a -> numbers.remove(a.accountNumber()));

                    I.of(accounts)
                            .intersect(numbers, a -> a.number)
                            .map(AccountAsset::new)
                            .collect(assets);

                    // The assets list ends up in this order: cards, then loan cards, then
                    // accounts.
                    data.assets = assets;

                    return data;
                });
    }

    /**
     * An account is kept only if all of these hold: its number is in the server's list for this
     * template, outgoing payments are allowed, the available balance is above zero, the currency
     * is RUB, and the type is loan, current or deposit. For example, a RUB current account with a
     * balance of 0 is dropped.
     */
    private Observable<List<Account>> filteredAccounts(Data data) {
        return Observable.combineLatest(
                api.paymentTypeFilterAccounts(data.template.id).map(HashSet::new),
                session.accounts().firstOrLoad(false, false),
                (numbers, accounts) -> I.of(accounts)
                        .filter(a -> numbers.contains(a.number))
                        .filter(a -> a.allowOutPayments)
                        .filter(a -> a.availableBalance > 0)
                        .filter(a -> "RUB".equals(a.currency))
                        .filter(a -> "loan".equals(a.type)
                                || "current".equals(a.type)
                                || "deposit".equals(a.type))
                        .toList());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(final Date scheduleDate) {
        // The request comes from the model. When a schedule date is given, its payment is changed
        // in place before it is sent.
        final CreatePaymentRequest createPaymentRequest = model.getPaymentObject();
        if (scheduleDate != null) {
            createPaymentRequest.payment.scheduleDate = Format.toServerDate(scheduleDate);
            // The date is sent in server format, and the count is set to 1 next to it.
            createPaymentRequest.payment.scheduleCount = 1;
        }

        return api.createPayment(createPaymentRequest)
                .flatMap(r -> {
                    Template t = model.getTemplate();
                    // If the template's viewPayment flag is set, the draft is built from the
                    // payment as the server returns it by id. Otherwise it is built from the
                    // creation response and the local model.
                    return t.viewPayment
                            ? viewPayment(r.payment.id, scheduleDate, t)
                            : createDocumentData(r.payment, scheduleDate, t);
                })
                .doOnNext(documentDraft -> documentDraft.editPaymentTemplate = model.getEditPaymentTemplate());
    }

    /**
     * Builds the draft from the created payment and the model once templates are available. The
     * draft requires a fingerprint signature and takes the template icon URL, or null if the
     * template has no icon.
     */
    private Observable<DocumentDraft> createDocumentData(Payment payment, Date scheduleDate, Template t) {
        return session.templates().firstOrLoad(false, false)
                .map(t2 -> {
                    DocumentDraft d = createDocumentDraft(payment, model, scheduleDate);
                    d.fingerprintSignRequired = true;
                    d.icon.url = t.icon == null ? null : t.icon.url;
                    return d;
                });
    }

    /**
     * Fetches the newly created payment again by its id and builds the draft from the server's
     * copy, with the same icon and fingerprint settings as createDocumentData.
     */
    private Observable<DocumentDraft> viewPayment(String id, Date scheduleDate, Template t) {
        return api.viewPayment(id)
                .map(payment -> {
                    DocumentDraft d = createDocumentDraftFromPayment(payment, scheduleDate);
                    d.icon.url = t.icon == null ? null : t.icon.url;
                    d.fingerprintSignRequired = true;
                    return d;
                });
    }

    /**
     * A mutable holder passed along the chain. loadTemplate fills the template, blocks and allowed
     * operations, and loadAssets sets assets on the same instance.
     */
    private static class Data {
        Template template;
        List<TemplateBlock> templateBlocks;
        List<Asset<?>> assets;
        IbankEcommerceAllowedOperation allowedOperations;
    }
}
