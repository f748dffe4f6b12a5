/*
 * Asks the backend what a QR code can pay and creates the payment, reporting results to the QR
 * payment screen. findTemplates yields the template ids matched for a code, and the screen then
 * calls createFreePayment or createPaymentFromSingleItemListQr depending on how many ids came
 * back. Each method returns its Subscription for the screen to own.
 */
package ru.fenrivex.physical.ui.main.payments.qr;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.inject.Inject;

import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;
import ru.isfront.apijson.JsonApi;

import rx.Observable;
import rx.Subscription;

public class QrPaymentPresenter extends Presenter<QrPaymentActivity> {

    private static final Pattern PATTERN_CHECK_ENCODING = Pattern.compile("[А-я]");

    private static final String QRC_ID = "qrcId";
    private static final String MERCHANT_NAME = "merchantName";
    private static final String MAX_AMOUNT = "maxAmount";
    private static final String SUBSCRIPTION_PURPOSE = "subscriptionPurpose";
    private static final String REDIRECT_URL = "redirectUrl";
    private static final String QRC_TYPE_STAT = "qrstat";

    private final IsFrontApi api;
    private final JsonApi jsonApi;
    private final Session session;

    @Inject
    public QrPaymentPresenter(IsFrontApi api, JsonApi jsonApi, Session session) {
        this.api = api;
        this.jsonApi = jsonApi;
        this.session = session;
    }

    Subscription findTemplates(String code) {
        // combineLatest emits only after both the session's template list and the QR lookup have
        // produced a value; the combiner reads only the lookup.
        return Observable.combineLatest(
                session.templates().firstOrLoad(false, false),
                api.findPaymentTypesFromQr(code),
                (templates, findTypes) -> {
                    ArrayList<String> templateIds = new ArrayList<>();
                    if (findTypes.templates != null) {
                        for (Template template : findTypes.templates) {
                            // Templates without an id are dropped, so a lookup of three templates
                            // with one null id counts as two and leads to the template list.
                            if (template.id != null) {
                                templateIds.add(template.id);
                            }
                        }
                    }
                    return templateIds;
                })
                .compose(toMainThread())
                .subscribe(new PmSub<ArrayList<String>>() {
                    @Override
                    protected void callOnNext(QrPaymentActivity view, ArrayList<String> data) {
                        view.onReceivePayments(data);
                    }
                });
    }

    Subscription createFreePayment() {
        return api.createPaymentFromQrVl(null)
                .map(createPaymentFromQrVl -> createPaymentFromQrVl.payment)
                .compose(toMainThread())
                .subscribe(new PmSub<Payment>() {
                    @Override
                    protected void callOnNext(QrPaymentActivity view, Payment payment) {
                        view.onReceivePayment(payment);
                    }

                    @Override
                    protected void callOnError(QrPaymentActivity view, Throwable e, String msg) {
                        // On failure the progress is hidden and the non-cancelable dialog is
                        // shown, whose button closes the screen, rather than going back to
                        // scanning.
                        view.hideProgress();
                        view.onErrorDialog();
                    }
                });
    }



    Subscription createPaymentFromSingleItemListQr(String templateId) {
        return api.createPaymentFromQrVl(templateId)
                .map(createPaymentFromQrVl -> createPaymentFromQrVl.payment)
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Payment>() {
                    @Override
                    protected void callOnNext(QrPaymentActivity view, Payment payment) {
                        // isFreePayment is true only for an empty id, so an id such as "42" gives
                        // false, and the router marks the document "from_qr" "true".
                        view.onReceiveSingleItemListPayment(payment, TextUtils.isEmpty(templateId));
                    }
                });
    }
}
