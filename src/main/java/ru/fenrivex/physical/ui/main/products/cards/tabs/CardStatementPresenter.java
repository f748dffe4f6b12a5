/*
 * Loads a card statement for a date range, turns it into the tab's list items, and saves a
 * statement transaction as a payment template. Loading first makes sure the MCC group map is
 * cached, fetching and storing it on first use. It then requests the statement, sums the held
 * amounts, and groups transactions by day behind day headers. It also attaches the MCC group name
 * and icon to each transaction. Work runs through withIo, and results reach the attached tab
 * through toMainThread. The mccGroups cache is shared by every load on this presenter instance.
 */
package ru.fenrivex.physical.ui.main.products.cards.tabs;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.data.CustomerTemplates;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.api.http.TemplateFromCardAccountStatementRequest;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.MccGroup;
import ru.isfront.api.model.Transaction;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

import spike.i.I;

public class CardStatementPresenter extends Presenter<CardStatementTab> {

    /**
     * Shared by all instances and threads, so getDay locks on it around both this calendar and
     * DATE_FORMAT_TX; neither Calendar nor SimpleDateFormat is thread-safe.
     */
    private static final Calendar CALENDAR = Calendar.getInstance();

    /**
     * Expects times with a numeric zone offset (pattern Z, e.g. +0300) and parses with the
     * device's default locale.
     */
    private static final DateFormat DATE_FORMAT_TX = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

    private final IsFrontApi api;
    private final Session session;
    private final Flavor flavor;

    /**
     * Group map keyed by group id. It is null until first loaded and then reused by later loads;
     * volatile so a value written on a background thread is seen by later subscriptions.
     */
    private volatile Map<String, MccGroup> mccGroups;

    @Inject
    public CardStatementPresenter(IsFrontApi api, Session session, Flavor flavor) {
        this.api = api;
        this.session = session;
        this.flavor = flavor;
    }

    Subscription loadStatement(final Card card, final Date start, final Date end) {

        // Emits 1 when the map is cached. Otherwise it completes empty, so switchIfEmpty fetches
        // the groups, stores them as a map and emits 1 instead. Either way the statement request
        // runs only after the map exists.
        final Observable<Integer> mccIfExists = Observable
            .create(new Action1<Emitter<Integer>>() {
                @Override
                public void call(Emitter<Integer> emitter) {
                    if (mccGroups != null) {
                        emitter.onNext(1);
                    }
                    emitter.onCompleted();
                }
            }, Emitter.BackpressureMode.NONE)
            .switchIfEmpty(api.mccGroups().doOnNext(new Action1<List<MccGroup>>() {
                @Override
                public void call(List<MccGroup> mccGroups) {
                    CardStatementPresenter.this.mccGroups = I.of(mccGroups).toMap(from -> from.id);
                }
            }).map(from -> 1));

        // flatMap starts the statement request for the item the cache step emits, then the map
        // step builds the list items.
        return mccIfExists
            .flatMap(new Func1<Object, Observable<List<Transaction>>>() {
                @Override
                public Observable<List<Transaction>> call(Object integer) {
                    return api.cardStatement(card.pan, card.validThru, 50, Format.toServerDate(start), Format.toServerDate(end));
                }
            })
            .map(new Func1<List<Transaction>, List<ICardTransactionItem>>() {
                @Override
                public List<ICardTransactionItem> call(List<Transaction> transactions) {
                    // Capacity leaves room for the selector item and some day headers beyond one
                    // slot per transaction.
                    final List<ICardTransactionItem> dataset = new ArrayList<>(transactions.size() + 8);
                    // Amounts are strings parsed to doubles. For example, held amounts "-100.50"
                    // and "-20" give a hold sum of -120.5 for the date selector. A malformed
                    // amount throws and ends the load with an error.
                    Double holdAmountSum = 0.0D;

                    for (Double amount : I.of(transactions)
                        .filter(from -> from.hold)
                        .map(from -> Double.valueOf(from.amount))) {
                        holdAmountSum += amount;
                    }
                    // The date selector is always item 0, and the tab relies on this when it rolls
                    // back dates.
                    dataset.add(new DateSelectorItem(start, end, holdAmountSum));

                    // LinkedHashMap keeps days in the order their first transaction arrives, so
                    // the server's order is preserved. Each day's list starts with its header.
                    final Map<Date, List<ICardTransactionItem>> groupByDay = new LinkedHashMap<>(transactions.size());
                    for (Transaction tr : transactions) {
                        // A time that cannot be parsed maps to the Date(0) day, so such
                        // transactions share one group.
                        final Date day = getDay(tr.txTime);
                        List<ICardTransactionItem> dayItems = groupByDay.get(day);
                        if (dayItems == null) {
                            dayItems = new ArrayList<>(8);
                            groupByDay.put(day, dayItems);
                            dayItems.add(new DateHeaderItem(day));
                        }
                        CardTransactionItem item = new CardTransactionItem(tr, flavor.isCorporate());
                        // The map is non-null here because the cache step ran first. A transaction
                        // with no MCC, or with a group id not in the map, keeps no group name or
                        // icon.
                        if (tr.mcc != null && mccGroups.containsKey(tr.mcc.groupId)) {
                            MccGroup mccGroup = mccGroups.get(tr.mcc.groupId);
                            item.group = mccGroup.nameRus;
                            item.iconUrl = mccGroup.imageUrl;
                        }
                        dayItems.add(item);
                    }

                    // Flattens the groups into the dataset after the selector: header, that day's
                    // transactions, next header, and so on.
                    for (Map.Entry<Date, List<ICardTransactionItem>> item : groupByDay.entrySet()) {
                        dataset.addAll(item.getValue());
                    }

                    return dataset;
                }
            })
            .compose(this.<List<ICardTransactionItem>>withIo())
            .compose(this.<List<ICardTransactionItem>>toMainThread())
            .subscribe(new PmSub<List<ICardTransactionItem>>() {
                @Override
                protected void callOnNext(CardStatementTab view, List<ICardTransactionItem> result) {
                    // Runs on the main thread, handing the finished list to the attached tab.
                    view.onReceiveResult(result);
                }
            });
    }

    /**
     * Builds the same cache-then-request chain as loadStatement but returns the raw transactions.
     * It uses switchMap, so a newer emission drops the request of an earlier one.
     */
    private Observable<List<Transaction>> loadTransactions(final Card card, final Date start, final Date end) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // An exception while emitting goes to onError, unless throwIfFatal deems it fatal
                // and rethrows it.
                try {
                    if (mccGroups != null) {
                        subscriber.onNext(1);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Exceptions.throwIfFatal(e);
                    subscriber.onError(e);
                }
            }
        })
            .switchIfEmpty(api.mccGroups().doOnNext(new Action1<List<MccGroup>>() {
                @Override
                public void call(List<MccGroup> mccGroups) {
                    CardStatementPresenter.this.mccGroups = I.of(mccGroups).toMap(from -> from.id);
                }
            }).map(from -> 1))
            .switchMap(new Func1<Integer, Observable<? extends List<Transaction>>>() {
                @Override
                public Observable<? extends List<Transaction>> call(Integer integer) {
                    return api.cardStatement(card.pan, card.validThru, 50, Format.toServerDate(start), Format.toServerDate(end));
                }
            });
    }

    /**
     * Truncates the parsed instant to midnight in the device's default time zone. For example,
     * 23:30 at offset +0000 is 02:30 the next day in a +0300 zone, so it is grouped under that
     * next day.
     */
    private Date getDay(String txTime) {
        synchronized (CALENDAR) {
            try {
                Date date = DATE_FORMAT_TX.parse(txTime);

                CALENDAR.setTime(date);
                CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
                CALENDAR.set(Calendar.MINUTE, 0);
                CALENDAR.set(Calendar.SECOND, 0);
                CALENDAR.set(Calendar.MILLISECOND, 0);
                return CALENDAR.getTime();
            } catch (ParseException e) {
                // A parse failure returns the epoch instead of failing the whole statement.
                return new Date(0);
            }
        }
    }

    /**
     * Customer templates are loaded first only to read the default template group id. The save
     * request is then built from the transaction and sent, and the result or error goes to the
     * tab.
     */
    Subscription saveTemplate(final Card card, final CardTransactionItem item, final String name) {
        return session.customerTemplates()
            .firstOrLoad(false, false)
            .flatMap(new Func1<CustomerTemplates.Data, Observable<SuccessResponse>>() {
                @Override
                public Observable<SuccessResponse> call(CustomerTemplates.Data templates) {
                    final Transaction transaction = item.getModel();
                    final TemplateFromCardAccountStatementRequest request = new TemplateFromCardAccountStatementRequest();
                    request.name = name;

                    // A transaction number is sent alone. Without one, the request carries the
                    // absolute amount (e.g. "-1500" gives 1500.0), this card's PAN, and the
                    // recipient phone if present, otherwise the destination PAN.
                    if (!TextUtils.isEmpty(transaction.tranNum)) {
                        request.tranNum = transaction.tranNum;
                    } else {
                        request.amount = Math.abs(Double.parseDouble(transaction.amount));
                        request.sourcePan = card.pan;

                        if (!TextUtils.isEmpty(transaction.phoneNumber)) {
                            request.phoneNumberTo = transaction.phoneNumber;
                        } else {
                            request.destinationPan = transaction.destinationPan;
                        }
                    }
                    request.templateGroupId = templates.getDefaultTemplateGroupId();
                    return api.templateFromCardAccountStatement(request);
                }
            })
            .compose(CardStatementPresenter.this.<SuccessResponse>withIo())
            .compose(CardStatementPresenter.this.<SuccessResponse>toMainThread())
            .subscribe(new PmSub<SuccessResponse>() {
                @Override
                protected void callOnNext(CardStatementTab view, SuccessResponse object) {
                    // Asks the session to update the customer templates before telling the tab the
                    // save is complete.
                    session.customerTemplates().requestUpdate(true);
                    view.onSaveTemplateCompleted();
                }

                @Override
                protected void callOnError(CardStatementTab view, Throwable error, String errorMessage) {
                    view.onSaveTemplateError(errorMessage);
                }
            });
    }
}
