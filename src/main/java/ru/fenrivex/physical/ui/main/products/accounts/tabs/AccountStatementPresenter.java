/*
 * Builds an account's statement for a period. It loads the payments, sorts them newest first, and
 * turns them into list items: a header before each new day, then one item per payment with its
 * icon and state color. The result goes to the attached tab on the main thread. Outside the
 * corporate flavor, the session's template catalogue must be available before the payments are
 * used.
 */
package ru.fenrivex.physical.ui.main.products.accounts.tabs;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.history.HeaderModelView;
import ru.fenrivex.physical.ui.main.history.PaymentModelView;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Payment;

import rx.Observable;
import rx.Subscription;

/**
 * Loads the operations of one account for a period, incoming and outgoing, newest first, and
 * shapes them like the history: a day header, then that day's operations.
 */
public class AccountStatementPresenter extends Presenter<AccountStatementTab> {

    private final IsFrontApi api;
    private final Session session;
    private final Flavor flavor;

    @Inject
    public AccountStatementPresenter(IsFrontApi api, Session session, Flavor flavor) {
        this.api = api;
        this.session = session;
        this.flavor = flavor;
    }

    /**
     * Sorting and building the items happen inside map, before the io and main-thread transforms
     * are applied. The caller keeps the Subscription so it can cancel the request.
     */
    Subscription loadStatement(String account, Date start, Date end) {
        return loadPayments(account, start, end)
                .map(this::createItems)
                .compose(this.<List<ModelView<?>>>withIo())
                .compose(this.<List<ModelView<?>>>toMainThread())
                .subscribe(new PmSub<List<ModelView<?>>>() {
                    @Override
                    protected void callOnNext(AccountStatementTab view, List<ModelView<?>> items) {
                        view.onReceiveResult(items);
                    }
                });
    }

    /**
     * The bank's template catalogue is loaded first outside the corporate flavor: it tells which
     * template a catalogue payment was made from, and so its icon.
     */
    private Observable<List<Payment>> loadPayments(String account, Date start, Date end) {
        // Only the account and the two bounds, converted to server date strings, are passed. The
        // request is created here but runs only when it is subscribed.
        Observable<List<Payment>> payments = api.lastPayments(0, 0, false, account,
                Format.toServerDate(start), Format.toServerDate(end), null, false, false, null, null, null);
        // The corporate flavor skips the template catalogue and returns the payments directly.
        if (flavor.isCorporate()) {
            return payments;
        }
        // The catalogue result itself is discarded. flatMap only makes sure the templates are in
        // the session before the payments request runs and is used.
        return session.templates().firstOrLoad(false, false).flatMap(templates -> payments);
    }

    private List<ModelView<?>> createItems(List<Payment> payments) {
        // A copy is sorted, so the list the server returned is left unchanged.
        List<Payment> sorted = new ArrayList<>(payments);
        // Newest first, so the days follow each other in order.
        Collections.sort(sorted, (a, b) -> compareDates(b.date, a.date));

        // The extra capacity leaves room for the day headers added between payments.
        List<ModelView<?>> items = new ArrayList<>(sorted.size() + 8);
        String day = null;
        for (Payment payment : sorted) {
            // A header is added before the first payment and whenever the day changes. For
            // example, three payments on two days give header, payment, payment, header, payment.
            if (items.isEmpty() || !sameDay(day, payment.date)) {
                day = payment.date;
                items.add(new HeaderModelView(Format.parseServerDate(payment.date)));
            }
            IDocumentSpec spec = DocumentFactory.getDocumentSpec(payment);
            PaymentModelView view = new PaymentModelView(payment, spec);
            // Bank template payments take their icon from the payment type. Other payments use
            // their spec's default icon.
            int iconRes = spec instanceof BankTemplateSpec
                    ? DocumentFactory.getBankTemplateHistoryIcon(payment.paymentTypeId)
                    : spec.getDefaultHistoryIcon();
            // An icon resource of 0 means there is no icon, so the item keeps whatever icon it had
            // by default.
            if (iconRes != 0) {
                view.icon = ContextCompat.getDrawable(getViewContext(), iconRes);
            }
            // The state color is resolved with the view context, like the icon, so it needs an
            // attached view.
            view.stateColor = ContextCompat.getColor(getViewContext(), Colors.getPaymentStateColor(payment.state));
            items.add(view);
        }
        return items;
    }

    /** Server dates start with yyyy-MM-dd, so the first ten characters are the day. */
    private static boolean sameDay(String one, String two) {
        // Two null dates count as the same day. A null date and a non-null date never do.
        if (one == null || two == null) return one == null && two == null;
        return dayOf(one).equals(dayOf(two));
    }

    private static String dayOf(String date) {
        // Only the first ten characters are compared. For example, a 19-character timestamp is cut
        // to its yyyy-MM-dd part, while a string of ten characters or fewer is used whole.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * A null date sorts before any string. Because createItems compares in reverse, payments
     * without a date end up last. Because the date strings begin with yyyy-MM-dd, plain string
     * comparison orders them in time.
     */
    private static int compareDates(String one, String two) {
        if (one == null) return two == null ? 0 : -1;
        if (two == null) return 1;
        return one.compareTo(two);
    }
}
