/*
 * Builds the expandable products screen and hands it to the fragment. Lists of accounts, deposits,
 * cards, loans, loan cards and banners, plus a rate converter, arrive through combineLatest
 * streams. doOnNext copies each list into a field, and createDataset reads those fields to
 * assemble the header nodes. Each finished dataset goes into the listUpdates subject, which
 * updates() connects to the view. forceLoad reloads the lists while a flag makes the regular
 * stream drop its own results, header expansion is kept as bit flags in Store, suspendResumeCard
 * runs the card-locking sign flow, and detach releases both data subscriptions.
 */
package ru.fenrivex.physical.ui.main.products;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankAvailableCurrencyRate;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.products.banner.BannerListView;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.utils.RateConverter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.http.SignDocumentResponse;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.Signature;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.banner.responses.BannersResponse;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

import spike.i.I;
import spike.utils.expandablelist.ExpandableList;
import spike.utils.expandablelist.TagNode;

import timber.log.Timber;

public class BaseProductsPresenter extends Presenter<BaseProductsFragment> {

    private final IsFrontApi api;
    private final Session session;
    private final Store store;
    private final Flavor flavor;

    /**
     * Both are owned here: shutdownSubs releases them on detach, and loadData checks
     * dataStreamsSub to decide whether a stream is already running.
     */
    private Subscription forceUpdateSub, dataStreamsSub;
    /**
     * True from subscription to release of the force-load pipeline; while it is set, the regular
     * stream skips building a second dataset.
     */
    private AtomicBoolean forceUpdateFlag = new AtomicBoolean(false);
    /**
     * Assigned as a side effect in getRates and read by createMyFinanceNode.
     */
    private RateConverter rateConverter;
    /**
     * A PublishSubject does not replay: a result emitted before updates() subscribes is lost, so
     * the view should subscribe before data arrives.
     */
    private PublishSubject<ExpandableList> listUpdates = PublishSubject.create();

    /**
     * Snapshots written by doOnNext in createDataStreamsSub and read by createDataset; they stay
     * null until that stream first emits.
     */
    private List<Account> accounts;
    private List<Deposit> deposits;
    private List<Card> cards;
    private List<Loan> loans;
    private List<LoanCard> loanCards;
    private List<BannersResponse> banners;
    private final IsFrontParams isFrontParams;

    @Inject
    public BaseProductsPresenter(IsFrontApi api, Session session, Store store, IsFrontParams isFrontParams, Flavor flavor) {
        this.api = api;
        this.session = session;
        this.store = store;
        this.isFrontParams = isFrontParams;
        this.flavor = flavor;
    }

    @Override
    public void detach() {
        shutdownSubs();
        super.detach();
    }

    private void shutdownSubs() {
        // Nulling the reference lets loadData start a fresh stream once the presenter is attached
        // again.
        if (forceUpdateSub != null && !forceUpdateSub.isUnsubscribed()) {forceUpdateSub.unsubscribe(); forceUpdateSub = null; }
        if (dataStreamsSub != null && !dataStreamsSub.isUnsubscribed()) {dataStreamsSub.unsubscribe(); dataStreamsSub = null; }
    }

    public void saveHeaderState(final Products.Header header) {
        // Each header owns the bit given by its tag, and all headers share one stored int. For
        // example, with flags 6 and tag 4, expanding gives 6|4 = 6 and collapsing gives 6&~4 = 2.
        int flags = store.getProductHeadersFlags(126);
        flags = header.isExpanded() ? flags | header.getTag() : flags & ~header.getTag();
        store.setProductHeadersFlags(flags);
    }

    public void restoreHeaderState(final Products.Header header) {
        int flags = store.getProductHeadersFlags(126);
        // The header is expanded when its bit is set in the stored flags.
        header.setExpanded((flags & header.getTag()) > 0);
    }

    // Результирующий продукт от презентера
    public Subscription updates() {
        // The caller owns the returned subscription; results reach the fragment only while a view
        // is attached.
        return listUpdates.subscribe(result -> {
            Timber.d("%s", result);
            BaseProductsFragment view = getView();
            if (view != null) {
                view.onReceiveResult(result);
            }
        });
    }

    public void loadData(boolean forceUpdate) {
        // A running stream is never duplicated, and only an explicit forceUpdate triggers a reload
        // on top of it. On the first call forceUpdate is ignored, and the new stream uses
        // streamOrLoad(false).
        if (dataStreamsSub != null && !dataStreamsSub.isUnsubscribed()) {
            if (forceUpdate) {
                forceLoad();
            }
        } else {
            createDataStreamsSub();
        }
    }

    private void createDataStreamsSub() {
        // combineLatest emits only after all seven sources have emitted at least once, then again
        // whenever any one of them emits. The combiner ignores its arguments and builds from the
        // fields, which doOnNext has already set. onErrorEmpty keeps the screen building when one
        // list fails, but getRates has no such guard, so a rate failure ends the stream and
        // reaches PmSub.
        dataStreamsSub = Observable.combineLatest(
                session.accounts().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> accounts = list),
                session.deposits().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> deposits = list),
                session.cards().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> cards = list),
                session.loans().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> loans = list),
                session.loanCards().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> loanCards = list),
                session.banners().streamOrLoad(false).lift(onErrorEmpty()).doOnNext(list -> banners = list),
                getRates(),
                (listAccounts, listDeposits, listCards, listloans, lisLoanCards, listBanners, rateConverter) -> {
                    // если параллельно запустилось принудительное обновление, не создаем датасет
                    if (forceUpdateFlag.get()) {
                        Timber.d("Force load is in progress, skip stream update");
                        // The filter below removes this null, so during a reload only the
                        // force-load result is shown.
                        return null;
                    }
                    // createDataset also returns null when no view is attached, and the filter
                    // drops that case too.
                    return createDataset();
                })
                .filter(list -> list != null)
                .compose(toMainThread())
                .subscribe(new PmSub<ExpandableList>() {
                    @Override
                    protected void callOnNext(BaseProductsFragment view, ExpandableList result) {
                        // Forwarded into listUpdates, so both the stream path and the force-load
                        // path reach the view through the one subscriber made in updates().
                        listUpdates.onNext(result);
                    }
                });
    }

    private <T> Observable.Operator<List<T>, List<T>> onErrorEmpty() {
        // Wraps the downstream subscriber and replaces an error with an empty list, so
        // combineLatest still has a value for that source; the source has terminated, so no later
        // updates come from it.
        return subscriber -> new Subscriber<List<T>>(subscriber) {
            @Override
            public void onNext(List<T> list) {
                subscriber.onNext(list);
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The error is still reported before it is masked.
                reportError(e);
                // No onCompleted follows; downstream only sees one more list.
                subscriber.onNext(Collections.emptyList());
            }
        };
    }

    private Observable<RateConverter> getRates() {
        // Emits a new converter whenever either the customer rates or the available-currency
        // parameter emits, and writes it to the rateConverter field as well.
        return Observable.combineLatest(
                api.getRatesForCustomer(flavor.getCustomerTypeParam(), null, null, false),
                isFrontParams.getOrLoad(IbankAvailableCurrencyRate.class),
                (rateResponse, availableRates) -> rateConverter = new RateConverter(rateResponse, availableRates.value())
        );
    }

    private void forceLoad() {
        // Cancelling the previous reload first means only the newest one can deliver a dataset.
        if (forceUpdateSub != null && !forceUpdateSub.isUnsubscribed()) {
            forceUpdateSub.unsubscribe();
        }

        // Requests load(true) for all six product lists, and the combiner yields null because
        // createDataset builds the result from the fields. The rates are not reloaded here. Load
        // errors are not masked and go to PmSub. The flag is set on subscribe and cleared on
        // unsubscribe, which brackets the window in which createDataStreamsSub skips its own
        // emissions. createDataset reads the list fields, which only the stream in
        // createDataStreamsSub assigns.
        forceUpdateSub = Observable
                .combineLatest(
                        session.accounts().load(true),
                        session.deposits().load(true),
                        session.cards().load(true),
                        session.loans().load(true),
                        session.loanCards().load(true),
                        session.banners().load(true),
                        (listAccounts, listDeposits, listCards, listLoans, listLoanCards, listBanners) -> null
                )
                .doOnSubscribe(() -> forceUpdateFlag.set(true))
                .doOnUnsubscribe(() -> forceUpdateFlag.set(false))
                .map(nothing -> createDataset())
                .compose(toMainThread())
                .subscribe(new PmSub<ExpandableList>() {
                    @Override
                    protected void callOnNext(BaseProductsFragment view, ExpandableList result) {
                        listUpdates.onNext(result);
                    }
                });
    }

    private ExpandableList createDataset() {
        BaseProductsFragment view = getView();
        // Without a view there is no Context for strings, so null is returned; the stream path
        // filters it out.
        if (view == null) {
            return null;
        }

        // Every node builder reads the list fields without null checks, so this must run only
        // after each list has been set.
        Context app = view.getContext();


        // Foreign users see only the cards node.
        if (session.isForeignUser()) {
            ExpandableList dataset = new ExpandableList();
            dataset.insert(createCardsNode(app));
            return dataset;
        }

        ExpandableList dataset = new ExpandableList();
        // Sections are inserted in this fixed order.
        dataset.insert(createMyFinanceNode(app));
        dataset.insert(createCardsNode(app));
        dataset.insert(createAccountsNode(app));
        dataset.insert(createDepositsNode(app));
        dataset.insert(createLoansNode(app));
        dataset.insert(createLoanCardsNode(app));

        return dataset;
    }

    private Products.Header createMyFinanceNode(Context app) {
        Products.Header header = Products.newMyFinanceHeader();
        header.title = app.getString(R.string.products_header_finance);


        // The summary is computed from the cards, accounts and deposits fields together with the
        // shared rateConverter.
        MyFinanceView.Data data = new FinanceCalculator().process(app, accounts, cards, deposits, rateConverter);

        header.insert(new Products.MyFinanceItem(data));
        // Unlike the other headers, this one does not restore its saved state and always starts
        // collapsed.
        header.setExpanded(false);

        return header;

    }

    private TagNode bannerCarouselItem(List<BannerListView.Item> items) {
        return new Products.BannerList(items);
    }

    private Products.Header createCardsNode(Context app) {
        Products.Header header = Products.newCardsHeader();
        header.title = app.getString(R.string.products_header_cards);
        // Restores expansion before items are added, using the bit from the header's tag.
        restoreHeaderState(header);

        // An empty list gets one placeholder item, so the section is never blank.
        if (cards.isEmpty()) {
            String text = app.getString(R.string.products_cards_empty);
            header.insert(new Products.EmptyItem(text));
        }
        else {
            for (Card card : cards) {
                header.insert(new Products.CardItem(card));
            }
        }
        // Banners follow the cards as one carousel item. Banners with an empty imageLink are
        // skipped, and if none remain no carousel is added. For example, three banners with one
        // missing an image give a carousel of two.
        if (!banners.isEmpty()) {
            List<BannerListView.Item> bannerItems = new ArrayList<>();
            for (BannersResponse banner : banners) {
                if (!TextUtils.isEmpty(banner.imageLink)) {
                    bannerItems.add(new BannerListView.Item(R.drawable.ic_filter_branches_normal, banner.imageLink, banner.url, banner.referralUrl));
                }
            }

            if (!bannerItems.isEmpty()) {
                header.insert(bannerCarouselItem(bannerItems));
            }
        }

        return header;
    }

    private Products.Header createAccountsNode(Context app) {
        Products.Header header = Products.newAccountsHeader();
        header.title = app.getString(R.string.products_header_accounts);
        restoreHeaderState(header);

        if (accounts.isEmpty()) {
            String text = app.getString(R.string.products_accounts_empty);
            header.insert(new Products.EmptyItem(text));
        }
        else {
            // Each account becomes an AccountItem inserted under the header.
            I.of(accounts)
                    .map(Products.AccountItem::new)
                    .withEach(header::insert);
        }

        return header;
    }

    private Products.Header createDepositsNode(Context app) {
        Products.Header header = Products.newDepositsHeader();
        header.title = app.getString(R.string.products_header_deposits);
        restoreHeaderState(header);

        if (deposits.isEmpty()) {
            String text = app.getString(R.string.products_deposits_empty);
            header.insert(new Products.EmptyItem(text));
        }
        else {
            for (Deposit deposit : deposits) {
                header.insert(new Products.DepositItem(deposit));
            }
        }
        // These three entries are appended whether or not any deposits exist.
        header.insert(createDepositIssueItem(app));
        header.insert(new Products.DepositInfoItem());
        header.insert(new Products.DepositPetitionListItem());
        return header;
    }

    /**
     * Builds the link to opening a deposit, with an intent for DepositSettingsActivity made from
     * the given context.
     */
    private TagNode createDepositIssueItem(Context app) {
        LinkView.Data data = new LinkView.Data();
        data.imageLinkId = R.drawable.ic_graph_deposit;
        data.titleId = R.string.deposit_issue;
        data.intent = DepositSettingsActivity.getStartIntent(app);
        return new Products.LinkItem(data);
    }


    private Products.Header createLoansNode(Context app) {
        Products.Header header = Products.newLoansHeader();
        header.title = app.getString(R.string.products_header_loans);
        restoreHeaderState(header);

        if (loans.isEmpty()) {
            String text = app.getString(R.string.products_loans_empty);
            header.insert(new Products.EmptyItem(text));
        }
        else {
            for (Loan loan : loans) {
                header.insert(new Products.LoanItem(loan));
            }
        }
        // The loan info block is added only for non-corporate flavors.
        if (!flavor.isCorporate()) {
            header.insert(new Products.LoanInfoItem());
        }
        return header;
    }

    private Products.Header createLoanCardsNode(Context app) {
        Products.Header header = Products.newLoanCardsHeader();
        header.title = app.getString(R.string.products_header_loan_cards);
        restoreHeaderState(header);

        if (loanCards.isEmpty()) {
            String text = app.getString(R.string.products_loan_cards_empty);
            header.insert(new Products.EmptyItem(text));
        } else {
            for (LoanCard card : loanCards) {
                header.insert(new Products.LoanCardItem(card));
            }
        }

        return header;
    }

    // Операция блокировки карты (требует подтверждения)
    public Subscription suspendResumeCard(Card card, int pos) {
        // Only the exact value "Open" leads to a suspend request; any other state, including null,
        // requests "open".
        String state = "Open".equals(card.state) ? "suspended" : "open";
        // Runs three calls in order: create the locking petition, pre-sign it with the session's
        // sign method, then sign the document with the same petition id and type. A failure at any
        // step skips the rest and reaches callOnError.
        return api
                .createCardLockingPetition(card.id, state, null)
                .flatMap(petitionId -> api
                        .preSignDocument(petitionId, "card_locking_petition", session.getSignMethod())
                        .flatMap(s -> {
                            SignDocumentRequest req = new SignDocumentRequest();
                            req.document = new Document(petitionId,"card_locking_petition");
                            req.signature = new Signature(session.getSignMethod(), null);
                            return api.signDocument(req);
                        })
                )
                .compose(toMainThread())
                .doOnNext(signResponse -> {
                    // Меняем локальное состояние
                    if ("Open".equals(card.state)) {
                        // Local state is toggled only after a sign response arrives, using the
                        // capitalised values that the check above compares against.
                        card.state = "Suspended";
                    } else {
                        card.state = "Open";
                    }
                })
                .subscribe(new PmSub<SignDocumentResponse>() {
                    @Override
                    protected void callOnNext(BaseProductsFragment view, SignDocumentResponse signDocumentResponse) {
                        // pos lets the view refresh just the affected row.
                        view.onCardStateUpdate(pos);
                    }

                    @Override
                    protected void callOnError(BaseProductsFragment view, Throwable e, String msg) {
                        // The view gets both the error message and the row position.
                        view.onCardStateChangeError(msg, pos);
                    }
                });
    }
}
