/*
 * Builds the paged payment history list: each page is fetched from the API using the stored
 * filters, sorted, and turned into date header rows and payment rows. requestItems drives the flow
 * through load, which for non-corporate flavors first waits once for the session templates, and
 * then through loadPayments, which picks the API call from the user kind and the operation type.
 * paymentsCount and groupDate carry state from page to page and are cleared by reloadData. The
 * filter setters only store values, so a change shows up on the next request.
 */
package ru.fenrivex.physical.ui.main.history;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.flavor.Flavor;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.ui.base.list.AbstractListPresenter;
import ru.fenrivex.physical.utils.Colors;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Payment;

import rx.Observable;

import spike.i.I;

public class HistoryPresenter extends AbstractListPresenter<HistoryFragment, ModelView<?>> {

    public static final String OPERATION_TYPE_ALL = "all";

    public static final String OPERATION_TYPE_PAYMENTS = "payments";

    public static final String OPERATION_TYPE_INPAYMENTS = "inpayments";

    private final IsFrontApi api;

    private final Session session;

    private final Flavor flavor;

    /**
     * Set once the templates have loaded, from inside the Rx chain; after that, later pages skip
     * the templates step.
     */
    private final AtomicBoolean templatesDataLoaded = new AtomicBoolean(false);

    /**
     * Running total of payments received since the last reload. loadPayments runs before the
     * mapping adds the new page size, so each API call gets the total as it stood before that
     * page.
     */
    private int paymentsCount = 0;

    /**
     * Day of the most recent header row. It is kept across pages so that a page continuing the
     * previous day does not add the same header again.
     */
    private Date groupDate = null;

    /**
     * Milliseconds in one day, 86,400,000; dividing an epoch time by it gives a whole-day index.
     */
    public static final int MILLIS_TO_DAYS = 1000 * 60 * 60 * 24;

    private String advancedSearch;
    private String operationType = OPERATION_TYPE_ALL;
    private Date startDate;
    private Date endDate;
    private Double amountFrom;
    private Double amountTo;

    @Inject
    public HistoryPresenter(IsFrontApi api, Session session, Flavor flavor) {
        this.api = api;
        this.session = session;
        this.flavor = flavor;
    }

    @Override
    protected Observable<List<ModelView<?>>> requestItems(int listOffset, int listSize) {
        // Each page is sorted with Payment's own compareTo before grouping, so headers follow that
        // order within the page.
        return load(listOffset)
                .map(payments -> I.of(payments).sort((first, second) -> first.compareTo(second)))
                .map(payments -> {
                    List<ModelView<?>> items = new ArrayList<>();

                    // Updated inside the mapping, so the next page request sees the new total.
                    paymentsCount += payments.size();

                    for (Payment payment : payments) {
                        Date currentPaymentDate = Format.parseServerDate(payment.date);
                        // A header is added when no day is open yet or the day changes. For
                        // example, times of 10:00 and 23:00 on the same UTC day share one header,
                        // and a payment on the next day opens a new one.
                        if (groupDate == null || !shouldGroupDates(currentPaymentDate, groupDate)) {
                            groupDate = currentPaymentDate;
                            items.add(new HeaderModelView(groupDate));
                        }

                        IDocumentSpec spec = DocumentFactory.getDocumentSpec(payment);
                        PaymentModelView view = new PaymentModelView(payment, spec);
                        // Zero means no icon; view.icon then stays null. Bank templates get an
                        // icon from their payment type id, and other specs use their default.
                        int iconRes = 0;
                        if (spec instanceof BankTemplateSpec) {
                            iconRes = DocumentFactory.getBankTemplateHistoryIcon(payment.paymentTypeId);
                        } else {
                            iconRes = spec.getDefaultHistoryIcon();
                        }
                        if (iconRes != 0) {
                            view.icon = ContextCompat.getDrawable(getViewContext(), iconRes);
                        }
                        // Resolving resources here needs a view context while the mapping runs.
                        view.stateColor = ContextCompat.getColor(getViewContext(), Colors.getPaymentStateColor(payment.state));
                        items.add(view);
                    }

                    return items;
                });
    }

    /**
     * Compares UTC day indexes. For example, 19000*86,400,000+1,000 and
     * 19000*86,400,000+86,399,000 both divide to 19000 and count as the same day. A null on either
     * side also counts as the same day, so a date that fails to parse never opens a new header.
     */
    private static boolean shouldGroupDates(Date one, Date two) {
        if (one == null || two == null) return true;
        long dayStart1 = one.getTime() / MILLIS_TO_DAYS;
        long dayStart2 = two.getTime() / MILLIS_TO_DAYS;

        return dayStart1 == dayStart2;
    }

    private Observable<List<Payment>> load(int listOffset) {
        // Corporate flavors never wait for templates. For the others, templates are awaited only
        // until the first success.
        if (flavor.isCorporate() || templatesDataLoaded.get()) {
            return loadPayments(listOffset);
        }

        // The flag is set only after the templates emit, so a failure here fails the page and the
        // next request tries the templates again.
        return session.templates()
                .firstOrLoad(false, false)
                .flatMap(data -> {
                    templatesDataLoaded.set(true);
                    return loadPayments(listOffset);
                });
    }

    private Observable<List<Payment>> loadPayments(int listOffset) {
        String dateFrom = Format.toServerDate(startDate);
        String dateTo = Format.toServerDate(endDate);
        String sumTo = amountTo == null ? null : amountTo.toString();
        String sumFrom = amountFrom == null ? null : amountFrom.toString();
        // An empty search text is sent as null rather than as an empty filter.
        String filterValue = advancedSearch == null || advancedSearch.isEmpty() ? null : advancedSearch;

        // Foreign users always go through api.payments, whatever the operation type.
        if(session.isForeignUser()) {
            return api.payments(listOffset, paymentsCount, null,
                    null, dateFrom, dateTo, "3", filterValue, null, sumFrom, sumTo);
        }

        // The default branch covers OPERATION_TYPE_ALL and any other value.
        switch (operationType) {
            case OPERATION_TYPE_PAYMENTS:
                return api.payments(listOffset, paymentsCount, null,
                        null, dateFrom, dateTo, null, null, filterValue, null, sumFrom, sumTo);
            case OPERATION_TYPE_INPAYMENTS:
                return api.inpayments(listOffset, paymentsCount, null,
                        null, dateFrom, dateTo, filterValue, null, sumFrom, sumTo);
            default:
                return api.lastPayments(listOffset, paymentsCount, false,
                        null, dateFrom, dateTo, filterValue, false, false, null, sumFrom, sumTo);
        }
    }

    @Override
    public void reloadData() {
        // Both fields are reset before delegating, so the reloaded list starts counting from zero
        // and opens a fresh first header.
        paymentsCount = 0;
        groupDate = null;
        super.reloadData();
    }

    /**
     * None of these setters reload anything; a caller must trigger reloadData for the new filter
     * to apply.
     */
    void setAdvancedSearch(String s) {
        advancedSearch = s;
    }

    String getAdvancedSearch() {
        return advancedSearch;
    }

    void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    String getOperationType() {
        return operationType;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    Date getStartDate() {
        return startDate;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    Date getEndDate() {
        return endDate;
    }

    void setAmountFrom(Double amountFrom) {
        this.amountFrom = amountFrom;
    }

    Double getAmountFrom() {
        return amountFrom;
    }

    void setAmountTo(Double amountTo) {
        this.amountTo = amountTo;
    }

    Double getAmountTo() {
        return amountTo;
    }
}
