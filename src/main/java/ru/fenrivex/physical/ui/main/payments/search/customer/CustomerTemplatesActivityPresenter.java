/*
 * Loads and maintains the data behind the customer template list. loadData combines the session's
 * general and customer template sources, turns each customer template into a row model with an
 * icon, and hands the list to the attached activity. A watcher on the customer template source
 * reloads when it emits false. The use-time update and the delete call report back to that source
 * through notifyUpdate and requestUpdate. The session, API client and JSON API come in through the
 * injected constructor and are kept for the presenter's lifetime.
 */
package ru.fenrivex.physical.ui.main.payments.search.customer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.documents.DocumentFactory;
import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.http.SuccessResponse;
import ru.isfront.api.model.Template;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CustomerTemplatesActivityPresenter extends Presenter<CustomerTemplatesActivity> {

    private final Session session;
    private final IsFrontApi api;

    private final JsonApi jsonApi;

    @Inject
    public CustomerTemplatesActivityPresenter(IsFrontApi api, Session session, JsonApi jsonApi) {
        this.session = session;
        this.api = api;
        this.jsonApi = jsonApi;
    }

    Subscription subscribeOnTemplatesUpdate() {
        return session.customerTemplates().getTemplatesWatcher()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(b -> {
                    // Only an explicit false triggers a reload; null and true emissions are
                    // skipped.
                    if(b == null || b) return;
                    loadData();
                });
    }

    /**
     * On success the session is told through notifyUpdate that customer templates changed. Errors
     * reach an empty callOnError, so a failed use-time update shows nothing to the user.
     */
    Subscription updateTemplateUseTime(String id) {
        return jsonApi.templateUpdateUseTime(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<JsonSuccessResponse>() {
                    @Override
                    protected void callOnNext(CustomerTemplatesActivity target, JsonSuccessResponse response) {
                        session.customerTemplates().notifyUpdate();
                    }

                    @Override
                    protected void callOnError(CustomerTemplatesActivity target, Throwable e, String message) {}
                });
    }

    public Subscription loadData() {
        // combineLatest waits until both sources have emitted once, then rebuilds the whole
        // dataset each time either one emits. Only the customer templates feed the rows.
        return
            Observable.combineLatest(session.templates().firstOrLoad(false, false),
                                     session.customerTemplates().firstOrLoad(false, false),
                                     (templates, customerTemplates) -> {
                                         List<CustomerTemplateModelView> dataset = new ArrayList<>();
                                         for (Template t : customerTemplates.templates) {
                                             CustomerTemplateModelView itemModelView = new CustomerTemplateModelView(t);
                                             // iconUrl is set apart from the drawable choice
                                             // below, so a row can carry both a remote icon URL
                                             // and a local drawable.
                                             itemModelView.iconUrl = t.icon == null ? null : t.icon.url;
                                             // Templates whose codePetition is "card_transfer"
                                             // skip the document spec lookup and always get the
                                             // p2p transfer drawable.
                                             if("card_transfer".equals(t.codePetition))
                                                 itemModelView.icon = R.drawable.ic_transfer_p2p;
                                             else {
                                                 final IDocumentSpec documentSpec = DocumentFactory.getDocumentSpec(t.payment);
                                                 // For bank template specs the icon is looked up by
                                                 // payment type id. A result of 0 means there is no
                                                 // specific icon, so, for example, a type id that
                                                 // returns 0 falls back to the spec's
                                                 // getDefaultTemplateIcon().
                                                 if (documentSpec instanceof BankTemplateSpec) {
                                                     int icon = DocumentFactory.getBankTemplateIcon(t.payment.paymentTypeId);
                                                     if (icon == 0) {
                                                         icon = documentSpec.getDefaultTemplateIcon();
                                                     }
                                                     itemModelView.icon = icon;
                                                 } else {
                                                     itemModelView.icon = documentSpec.getDefaultTemplateIcon();
                                                 }
                                             }
                                             dataset.add(itemModelView);
                                         }
                                         return dataset;
                                     })
                    .compose(withIo())
                    .compose(toMainThread())
                    .subscribe(new PmSub<List<CustomerTemplateModelView>>() {
                        // After toMainThread, the finished list is passed to renderDataset on the
                        // attached activity.
                        @Override
                        protected void callOnNext(CustomerTemplatesActivity target, List<CustomerTemplateModelView> dataset) {
                            target.renderDataset(dataset);
                        }
                    });
    }

    public void deleteCustomerTemplate(CustomerTemplateModelView item) {
        // The id sent for deletion is read from the wrapped Template model.
        Template template = item.getModel();
        String id = template.id;
        // There is no subscribeOn or observeOn here, so the callbacks run on whatever thread the
        // api observable emits on. Failures are logged and the templates are reloaded.
        api.deletePaymentTemplate(id)
                .subscribe(new Observer<SuccessResponse>() {
                    @Override
                    public void onNext(SuccessResponse successResponse) {
                        // requestUpdate(true) is called here on success and again in onError, so
                        // both outcomes go back to the session.
                        session.customerTemplates().requestUpdate(true);
                        Timber.d("deleteCustomerTemplate: success");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "deleteCustomerTemplate:");
                        session.customerTemplates().requestUpdate(true);
                    }
                });
    }
}
