/*
 * Builds the expandable payments menu for PaymentListFragment from two session sources: the
 * template category tree and the customer's own templates. loadData combines both sources, keeps
 * the top-level categories and turns everything into an ExpandableList through createDataset, then
 * pushes it to the attached view. After the first delivery it subscribes to later
 * customer-template changes, and each change rebuilds the list from the new templates. Each
 * header's expanded state is kept as bit flags in Store, read when a header is built and written
 * when the user toggles it. detach and each loadData call cancel the earlier change subscription.
 */
package ru.fenrivex.physical.ui.main.payments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.params.IbankEcommerceAllowedOperation;
import ru.fenrivex.physical.api.params.IbankPaymentOnCorporateEnabled;
import ru.fenrivex.physical.api.params.IbankVlTransferByPhoneEnabled;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.documents.specs.BudgetTransferSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.payments.views.RecentPaymentsView;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateCategory;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.utils.expandablelist.ExpandableList;

import timber.log.Timber;

public class PaymentListPresenter extends Presenter<PaymentListFragment> {
    /**
     * Number of recent templates shown before the trailing customer-templates entry: 3 normally, 5
     * when the large_layout boolean resource is true.
     */
    private static final int RECENTS_ITEM_COUNT_NORMAL = 3;
    private static final int RECENTS_ITEM_COUNT_LARGE = 5;

    private final Session session;
    private final Store store;
    private final IsFrontParams isFrontParams;
    private final JsonApi jsonApi;

    /**
     * Top-level categories from the last load, filled by loadData and read by
     * createPaymentServicesNode.
     */
    private List<TemplateCategory> payments;
    /**
     * Categories shown under the Other header; loadData replaces it with a new list on every load.
     */
    private List<TemplateCategory> others;
    /**
     * Customer templates in the order the session returns them; the first few feed the recents
     * row. Replaced on each load and on each later change delivered to customerTemplatesUpdates.
     */
    private List<Template> customerTemplates;
    /**
     * Live subscription to customer-template changes, started after a dataset is delivered;
     * cancelled in detach and before each reload so an older one does not keep rebuilding the
     * list.
     */
    private Subscription customerTemplatesSub;

    // transfers (1), payments (4) and other (8) headers expanded
    private static final int DEFAULT_FLAGS = Payments.HEADER_TRANSFERS | Payments.HEADER_PAYMENTS | Payments.HEADER_OTHER;

    @Inject
    public PaymentListPresenter(Session session, Store store, IsFrontParams isFrontParams, JsonApi jsonApi) {
        this.session = session;
        this.store = store;
        this.isFrontParams = isFrontParams;
        this.jsonApi = jsonApi;
    }

    @Override
    public void detach() {
        if (customerTemplatesSub != null && !customerTemplatesSub.isUnsubscribed()) {
            customerTemplatesSub.unsubscribe();
            customerTemplatesSub = null;
        }
        super.detach();
    }

    /**
     * Forces a full reload whenever the templates watcher emits true; null and false are ignored.
     * The subscription is not stored here, so the caller must cancel it.
     */
    Subscription subscribeOnTemplatesUpdate() {
        return session.customerTemplates().getTemplatesWatcher()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(
                        b -> {
                            if (b != null && b) {
                                loadData(true);
                            }
                        }
                );
    }

    /**
     * Tells the server that a template was just used, and on success signals the session's
     * customer-template store that its data changed. The error callback is empty, so a failed call
     * changes nothing on screen.
     */
    Subscription updateTemplateUseTime(String id) {
        return jsonApi.templateUpdateUseTime(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {

                    @Override
                    protected void callOnNext(PaymentListFragment m, JsonSuccessResponse response) {
                        session.customerTemplates().notifyUpdate();
                    }

                    @Override
                    protected void callOnError(PaymentListFragment m, Throwable e, String message) {

                    }
                });
    }

    /**
     * Sets or clears this header's tag bit in the stored flags, with DEFAULT_FLAGS as the
     * fallback. Example: flags 13, collapsing the header with tag 4 gives 13 & ~4 = 9; expanding
     * it again gives 9 | 4 = 13.
     */
    public void saveHeaderState(Payments.Header header) {
        int flags = store.getPaymentsHeaderFlags(DEFAULT_FLAGS);
        int tag = (header.getTag()).intValue();
        if (header.isExpanded()) {
            flags |= tag;
        } else {
            flags &= ~tag;
        }
        store.setPaymentsHeaderFlags(flags);
    }

    /**
     * Cancels the old change subscription, then emits a fresh dataset each time either source
     * emits; forceReload is passed to both firstOrLoad calls. The caller owns the returned
     * subscription.
     */
    public Subscription loadData(boolean forceReload) {
        if (customerTemplatesSub != null && !customerTemplatesSub.isUnsubscribed()) {
            customerTemplatesSub.unsubscribe();
        }
        return Observable.combineLatest(
                session.templates().firstOrLoad(forceReload, forceReload),
                session.customerTemplates().firstOrLoad(forceReload, forceReload),
                (categoryTree, templatesData) -> {
                    // Runs on whatever thread the sources emit on, and only the finished list
                    // moves to the main thread. Both fields are replaced here before createDataset
                    // reads them.
                    customerTemplates = templatesData.templates;

                    payments = new ArrayList<>();
                    others = new ArrayList<>();
                    for (TemplateCategory category : categoryTree.categories.values()) {
                        // TextUtils.isEmpty treats null and an empty string alike, so both mark a
                        // category as top-level.
                        if (!TextUtils.isEmpty(category.parentCategoryId)) {
                            // only top-level categories are listed
                            continue;
                        }

                        payments.add(category);
                    }

                    return createDataset();
                }
        )
                .compose(toMainThread())
                .subscribe(new PmSub<ExpandableList>() {
                    @Override
                    protected void callOnNext(PaymentListFragment m, ExpandableList data) {
                        Timber.d("%s", data);
                        // Listening for later template changes starts only once a dataset has been
                        // delivered.
                        customerTemplatesSub = customerTemplatesUpdates();
                        m.onReceiveResult(data);
                    }
                });
    }


    /**
     * True when the ecommerce allowed-operations parameter permits the MobileCardTransfer
     * operation.
     */
    boolean isP2pEnabled() {
        IbankEcommerceAllowedOperation ecommerceAllowedOperation = isFrontParams.get(IbankEcommerceAllowedOperation.class);
        return ecommerceAllowedOperation.isAllowed("MobileCardTransfer");
    }

    boolean isInternalTransferEnabled() {
        return isFrontParams.get(IbankPaymentOnCorporateEnabled.class).value();
    }

    boolean isPhoneTransferEnabled() {
        IbankVlTransferByPhoneEnabled phoneEnabled = isFrontParams.get(IbankVlTransferByPhoneEnabled.class);
        // Returns false when the parameter or its value is missing, so an absent setting disables
        // phone transfers.
        return phoneEnabled != null && phoneEnabled.value() != null && phoneEnabled.value();
    }

    /**
     * Inserts rows in this order: the recents row, then, for users who are not foreign, the QR
     * item (only with a camera), the tax-payment item and the transfers header, then the payments
     * and other headers. Returns null when no view is attached, because strings and drawables come
     * from the fragment's context.
     */
    private ExpandableList createDataset() {
        PaymentListFragment fragment = getView();
        if (fragment == null) return null;

        Context context = fragment.getContext();
        ExpandableList dataset = new ExpandableList();

        Payments.RecentsItem recents = createRecentsNode(context);
        if (recents != null) {
            dataset.insert(recents);
        }

        if (!session.isForeignUser()) {
            if (isCameraAvailable()) {
                dataset.insert(
                        new Payments.Item(
                                "qr",
                                context.getString(R.string.payments_qr),
                                ContextCompat.getDrawable(context, R.drawable.ic_payment_qr)
                        )
                );
            }
            dataset.insert(new Payments.Item(
                    "gisgmp",
                    context.getString(R.string.payments_gisgmp),
                    ContextCompat.getDrawable(context, R.drawable.ic_payment_taxes)
            ));

            dataset.insert(createTransfersNode(context));
        }

        Payments.Header paymentServices = createPaymentServicesNode(context);
        // Headers with no children are left out rather than shown empty.
        if (paymentServices.getChildren().size() > 0) {
            dataset.insert(paymentServices);
        }

        Payments.Header others = createOthersNode(context);
        if (others.getChildren().size() > 0) {
            dataset.insert(others);
        }

        return dataset;
    }

    /**
     * Returns null when there are no customer templates, so the recents row is omitted. Otherwise
     * it takes the first min(limit, size) templates and appends a fixed
     * payments_customer_templates entry. Example: limit 5 and 2 templates gives 2 template items
     * plus that entry.
     */
    private Payments.RecentsItem createRecentsNode(Context context) {
        if (customerTemplates.isEmpty()) {
            return null;
        }
        Payments.RecentsItem recentsItem = new Payments.RecentsItem();

        int excepted = context.getResources().getBoolean(R.bool.large_layout) ? RECENTS_ITEM_COUNT_LARGE : RECENTS_ITEM_COUNT_NORMAL;
        int itemCount = Math.min(excepted, customerTemplates.size());

        for (int i = 0; i < itemCount; i++) {
            Template template = customerTemplates.get(i);
            // Card transfers get the p2p icon. Other bank templates get a per-payment-type icon,
            // and any template falls back to its spec's default icon when that lookup leaves 0.
            int iconRes = 0;
            if ("card_transfer".equals(template.codePetition)) {
                iconRes = R.drawable.ic_transfer_p2p;
            } else {
                IDocumentSpec spec = DocumentFactory.getDocumentSpec(template.payment);

                if (spec instanceof BankTemplateSpec) {
                    iconRes = DocumentFactory.getBankTemplateRecentsIcon(template.payment.paymentTypeId);
                }
                if (iconRes == 0) {
                    iconRes = spec.getDefaultCustomerTemplateIcon();
                }
            }

            // A template without an icon object passes a null url alongside the resource id.
            String url = template.icon == null ? null : template.icon.url;
            recentsItem.items.add(new RecentPaymentsView.Item(template.name, iconRes, url, template));
        }

        recentsItem.items.add(
                new RecentPaymentsView.Item(
                        context.getString(R.string.payments_customer_templates),
                        R.drawable.ic_payment_recent_other
                )
        );

        return recentsItem;
    }

    /**
     * Builds the transfers header with its saved expanded state. Items are added only for users
     * who are not foreign, which createDataset already checks before calling this.
     */
    private Payments.Header createTransfersNode(Context context) {
        Payments.Header transfers = new Payments.Header(Payments.HEADER_TRANSFERS);
        restoreHeaderState(transfers);
        transfers.title = context.getString(R.string.payments_header_transfers);

        if (!session.isForeignUser()) {
            transfers.addItem(
                    "transfer_client",
                    context.getString(R.string.payments_transfer_account),
                    ContextCompat.getDrawable(context, (new AccountTransferSpec()).getDefaultTemplateIcon())
            );
            transfers.addItem(
                    "transfer_internal",
                    context.getString(R.string.payments_transfer_client),
                    ContextCompat.getDrawable(context, Drawables.getDefaultTemplateIcon())
            );
            transfers.addItem(
                    "transfer_external",
                    context.getString(R.string.payments_transfer_external),
                    ContextCompat.getDrawable(context, (new ExternalTransferSpec()).getDefaultTemplateIcon())
            );
            transfers.addTransfer(context, new BudgetTransferSpec());
            transfers.addItem(
                    "sbp",
                    context.getString(R.string.payments_transfer_sbp),
                    ContextCompat.getDrawable(context, (new SbpTransferSpec()).getDefaultTemplateIcon())
            );
        }

        return transfers;
    }

    /**
     * The all-counterparties item is always first, followed by one entry per top-level category
     * from the last load.
     */
    private Payments.Header createPaymentServicesNode(Context context) {
        Payments.Header paymentServices = new Payments.Header(Payments.HEADER_PAYMENTS);
        restoreHeaderState(paymentServices);
        paymentServices.title = context.getString(R.string.payments_header_payments);
        paymentServices.addItem(
                "all_counterparties",
                context.getString(R.string.payments_all_counterparties),
                ContextCompat.getDrawable(context, R.drawable.ic_payment_all_counterparties)
        );

        for (TemplateCategory category : payments) {
            paymentServices.addTemplateCategory(context, category);
        }

        return paymentServices;
    }

    private Payments.Header createOthersNode(Context context) {
        Payments.Header others = new Payments.Header(Payments.HEADER_OTHER);
        restoreHeaderState(others);
        others.title = context.getString(R.string.payments_header_other);

        for (TemplateCategory category : this.others) {
            others.addTemplateCategory(context, category);
        }

        return others;
    }

    /**
     * Expands the header when its tag bit is set in the stored flags. Example: flags 9 with tag 4
     * gives 9 & 4 = 0, so collapsed; with tag 8 it gives 8, so expanded.
     */
    private void restoreHeaderState(Payments.Header header) {
        int flags = store.getPaymentsHeaderFlags(DEFAULT_FLAGS);
        int tag = (header.getTag()).intValue();

        header.setExpanded((flags & tag) > 0);
    }

    /**
     * Rebuilds the dataset from each new customer-template snapshot; skip(1) drops the stream's
     * first emission so only later changes trigger a rebuild. Category lists from the last load
     * are reused unchanged.
     */
    private Subscription customerTemplatesUpdates() {
        return session.customerTemplates().rawStream(true)
                .skip(1)
                .map(templatesData -> {
                    customerTemplates = templatesData.templates;
                    return createDataset();
                })
                .compose(toMainThread())
                .subscribe(new PmSub<ExpandableList>() {
                    @Override
                    protected void callOnNext(PaymentListFragment m, ExpandableList data) {
                        Timber.d("%s", data);
                        m.onReceiveResult(data);
                    }
                });
    }

    /**
     * Decides whether the QR entry is offered: without the camera feature, createDataset does not
     * insert it.
     */
    private boolean isCameraAvailable() {
        Context context = App.core().getContext();
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
