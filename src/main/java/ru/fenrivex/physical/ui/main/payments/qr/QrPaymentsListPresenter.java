/*
 * Loads payment templates from the session's template cache, keeps those whose ids were requested,
 * appends a free-format entry and delivers the list to QrPaymentsListActivity. It also requests a
 * payment built from a QR template id. Both pipelines do their work through withIo and deliver on
 * the main thread through toMainThread. Their PmSub subscribers pass the results to the attached
 * view. The returned Subscription goes back to the activity, which registers it.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.payments.search.bank.AbstractTemplateModelView;
import ru.fenrivex.physical.ui.main.payments.search.bank.BankTemplateModelView;
import ru.fenrivex.physical.utils.Drawables;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;

import rx.Subscription;

public class QrPaymentsListPresenter extends Presenter<QrPaymentsListActivity>{

    private final Session session;
    private final IsFrontApi api;



    @Inject
    QrPaymentsListPresenter(@NonNull Session session,
                            @NonNull IsFrontApi api) {
        this.session = session;
        this.api = api;
    }


    /**
     * Output order follows the iteration of data.templates values, and the free-format entry is
     * always last. Example: ids [a, b] with cached templates a and c give a model for a, then the
     * free-format model.
     */
    Subscription loadTemplates(final ArrayList<String> ids) {
        return session
                .templates()
                .firstOrLoad(false, false)
                .map(data -> {
                    ArrayList<AbstractTemplateModelView> output = new ArrayList<>();

                    for (Template template : data.templates.values()) {
                        // Templates with a null id are skipped even when ids contains null.
                        if (template.id != null && ids.contains(template.id)) {
                            BankTemplateModelView model = new BankTemplateModelView(template);
                            model.iconUrl = template.icon == null ? null : template.icon.url;
                            // The resource icon comes from the template's category; when no
                            // category matches, null is passed, the same input used for the
                            // free-format entry.
                            model.icon = Drawables.getTemplateIcon(data.categories.get(template.categoryId));
                            output.add(model);
                        }
                    }

                    // The free-format template has no id, so tapping it sends a null id to
                    // createPaymentFromQr and yields isFreeFormat true.
                    Template freeFormatTemplate = new Template();
                    freeFormatTemplate.name = "Платеж свободного формата";
                    BankTemplateModelView model = new BankTemplateModelView(freeFormatTemplate);
                    model.icon = Drawables.getTemplateIcon(null);
                    output.add(model);

                    return output;
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<ArrayList<AbstractTemplateModelView>>() {
                    @Override
                    protected void callOnNext(QrPaymentsListActivity view, ArrayList<AbstractTemplateModelView> models) {
                        view.onTemplatesLoaded(models);
                    }

                    @Override
                    protected void callOnError(QrPaymentsListActivity view, Throwable e, String errorMessage) {
                        // A non-empty message that differs from the generic error text, compared
                        // ignoring case, is shown as it is. An empty or generic message is
                        // replaced with the QR-specific one.
                        if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase(view.getContext().getString(R.string.err_general))) {
                            view.onError(errorMessage);
                        } else {
                            view.onError(view.getContext().getString(R.string.payments_qr_error));
                        }
                    }
                });
    }

    Subscription createPaymentFromQr(final String id) {
        return api.createPaymentFromQrVl(id)
                .map(r -> r.payment)
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Payment>() {
                    @Override
                    protected void callOnNext(QrPaymentsListActivity view, Payment payment) {
                        // isFreeFormat comes from the requested id, not from the returned payment:
                        // a null or empty id gives true.
                        view.onPaymentCreated(payment, TextUtils.isEmpty(id));
                    }
                });
    }
}
