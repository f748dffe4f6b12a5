/*
 * Drives the two-step signing of a document: a pre-sign call fetches either a fingerprint
 * challenge or an SMS code number, together with fee lines, and a sign call then submits the
 * signature. preSignDocument and the fragments' pay buttons both consult signFp, which picks the
 * fingerprint route ("touch_id") or the route that uses the session's sign method. The fields
 * challenge, noSignRequired, fingerprintSigned and feeCache carry state from the pre-sign step to
 * the sign step, so a pre-sign must finish before signDocument or signDocumentFp is called.
 * Results and errors reach the attached view through PmSub callbacks after toMainThread.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiUtils;
import ru.isfront.api.http.PreSignDocumentResponse;
import ru.isfront.api.http.SignDocumentRequest;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.api.model.Signature;
import ru.isfront.api.model.TemplateControl;

import rx.Observable;
import rx.Subscription;

import spike.i.I;

public abstract class AbstractDocumentSignPresenter<T extends AbstractDocumentSignFragment> extends Presenter<T> {
    protected final IsFrontApi api;
    protected final AuthCodeManager authCodeManager;
    protected final Session session;
    protected final Store store;
    /**
     * Challenge from the latest fingerprint pre-sign, read later when signDocumentFp builds the
     * mobile key signature; volatile so a write on one thread is visible to the callable on
     * another.
     */
    private volatile String challenge;
    /**
     * Set once a fingerprint signature has been accepted. It makes signFp false from then on, so
     * any further round goes through the SMS route.
     */
    private volatile boolean fingerprintSigned = false;
    /**
     * Fee controls from the last pre-sign, reused when a pre-sign runs with skipDocMethods true,
     * as on a code resend.
     */
    private List<TemplateControl> feeCache;
    /**
     * Set when the fingerprint pre-sign returns no challenge. signDocument then goes through
     * signDocumentFp instead of sending a code, and signFp returns false.
     */
    protected volatile boolean noSignRequired = false;
    private final String feeTitle = "Комиссия";
    private final String feeZero = "0,0";
    private final String feeCurrency = "RUB";

    public AbstractDocumentSignPresenter(IsFrontApi api, Session session, AuthCodeManager authCodeManager, Store store) {
        this.api = api;
        this.authCodeManager = authCodeManager;
        this.session = session;
        this.store = store;
    }

    /**
     * Pushes each code from the auth code manager to the view through onSubstituteCode. The empty
     * callOnError drops errors, so the sign screen gets no error from this stream; the caller owns
     * the returned subscription.
     */
    public Subscription subscribeForCodes() {
        return authCodeManager.getLatest()
            .compose(withIo())
            .compose(toMainThread())
            .subscribe(new PmSub<AuthCodeManager.Code>() {
                @Override
                protected void callOnError(T view, Throwable e, String message) {
                }

                @Override
                protected void callOnNext(T view, AuthCodeManager.Code item) {
                    view.onSubstituteCode(item);
                }
            });
    }

    /**
     * Sign step shared with subclasses: any response maps to true and reports completion, and
     * every failure goes through processSignError.
     */
    protected Subscription getSignSubscription(final DocumentDraft documentDraft, SignDocumentRequest signRequest) {
        return api.signDocument(signRequest)
                .map(response -> true)
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(T fragment, Boolean item) {
                        fragment.onSignComplete();

                        // Only a positive amount triggers updateProducts; a zero or negative
                        // amount leaves the product list untouched.
                        if (documentDraft.amount > 0) {
                            AbstractDocumentSignPresenter.this.session.updateProducts();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        processSignError(e);
                    }
                });
    }

    /**
     * Example: with payment sign method "touch_id", draft.fingerprintSignRequired true and neither
     * flag set, signFp is true and the fingerprint pre-sign runs; in every other case the SMS
     * pre-sign runs with the session's sign method.
     */
    public Subscription preSignDocument(String paymentId, final DocumentDraft documentDraft, boolean skipDocMethods) {
        if (signFp(documentDraft)) {
            return preSignDocumentFp(paymentId, documentDraft, skipDocMethods);
        }
        else {
            return preSignDocumentSms(paymentId, documentDraft, skipDocMethods);
        }
    }

    /**
     * All four conditions must hold. Fragments also use this to choose between the fingerprint
     * activity and a direct sign call, so its answer has to match the pre-sign that ran.
     */
    public boolean signFp(DocumentDraft documentDraft) {
        return !noSignRequired && !fingerprintSigned && documentDraft.fingerprintSignRequired
                    && "touch_id".equals(session.getPaymentSignMethod());
    }

    /**
     * After a fingerprint pre-sign without a challenge, the request goes through signDocumentFp
     * with no challenge response; otherwise the entered code is sent through the SMS sign.
     */
    public Subscription signDocument(String paymentId, final DocumentDraft documentDraft, String code) {
        if (noSignRequired) {
            return signDocumentFp(null, paymentId, documentDraft);
        }
        return signDocumentSms(paymentId, documentDraft, code);
    }

    /**
     * Both the pre-sign and the fee source emit once, so combineLatest yields one pair.
     */
    public Subscription preSignDocumentFp(String paymentId, final DocumentDraft documentDraft, boolean skipDocMethods) {
        final String documentType = documentDraft.document.getDocumentSpec().getDocumentType();

        // With skipDocMethods true, the fee list kept from the earlier pre-sign is emitted without
        // a new request.
        final Observable<List<TemplateControl>> feeObs = skipDocMethods ? Observable.just(feeCache)
                : getFeeObs(paymentId, documentType);

        return Observable.combineLatest(api.preSignDocument(paymentId, documentType, "touch_id"), feeObs, Pair::new)
                .compose(toMainThread())
                .subscribe(new PmSub<Pair<PreSignDocumentResponse, List<TemplateControl>>>() {
                    @Override
                    protected void callOnNext(T fragment, Pair<PreSignDocumentResponse, List<TemplateControl>> item) {
                        // A null challenge means the server needs no fingerprint signature. The
                        // flag then makes signDocument and signDocumentFp skip the challenge.
                        if (item.first.success.challenge != null) {
                            AbstractDocumentSignPresenter.this.challenge = item.first.success.challenge;
                        } else {
                            AbstractDocumentSignPresenter.this.noSignRequired = true;
                        }
                        AbstractDocumentSignPresenter.this.feeCache = item.second;
                        // The fingerprint route has no SMS code number, so null is passed in its
                        // place.
                        fragment.onPreSignComplete(item.second, null);
                    }

                    @Override
                    protected void callOnError(AbstractDocumentSignFragment fragment, Throwable e, String message) {
                        fragment.onPreSignError(message);
                    }
                });
    }

    public Subscription signDocumentFp(byte[] challengeResponse, String paymentId, final DocumentDraft documentDraft) {
        return Observable.fromCallable(() -> {
            // placeholder signature text when the server asks for no signature
            if (noSignRequired) {
                return "123456";
            }
            // Combines the challenge stored by the pre-sign with the challenge response bytes
            // returned by the fingerprint activity.
            return IsFrontApiUtils.generateMobileKeySignature(challenge, challengeResponse, null);
        }).flatMap(signature -> {
            String documentType = documentDraft.document.getDocumentSpec().getDocumentType();
            SignDocumentRequest signRequest = new SignDocumentRequest();
            signRequest.document = new Document(paymentId, documentType);
            signRequest.signature = new Signature("touch_id", documentType);
            signRequest.signature.text = signature;
            return api.signDocument(signRequest);
        })
                .map(response -> "auth_required".equals(response.document.state))
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(T fragment, Boolean authReq) {
                        // Set even when further authorisation follows, so signFp now returns false
                        // and the pay button uses the SMS sign.
                        AbstractDocumentSignPresenter.this.fingerprintSigned = true;
                        if (authReq) {
                            AbstractDocumentSignPresenter.this.noSignRequired = false;
                            // skipDocMethods false, so fee info is requested again for payments;
                            // the new subscription is handed to the fragment through
                            // addSubscription.
                            fragment.addSubscription(preSignDocumentSms(paymentId, documentDraft, false));
                        } else {
                            fragment.onSignComplete();
                        }
                    }
                });
    }

    public Subscription preSignDocumentSms(String paymentId, DocumentDraft documentDraft, boolean skipDocMethods) {
        final String documentType = documentDraft.document.getDocumentSpec().getDocumentType();
        final Observable<List<TemplateControl>> feeObs;
        // Fee requests are made only for "payment" documents. Other types take the fee from the
        // draft and store it in feeCache; a payment with skipDocMethods true reuses the cached
        // list.
        if (skipDocMethods || !"payment".equals(documentType)) {
            if (!"payment".equals(documentType))
                feeCache = documentDraft.fee;
            feeObs = Observable.just(feeCache);
        } else {
            feeObs = getFeeObs(paymentId, documentType);
        }
        // This route uses the session's sign method rather than "touch_id", and passes the code
        // number from the response to the view.
        return Observable.combineLatest(api.preSignDocument(paymentId, documentType, session.getSignMethod()), feeObs, Pair::new)
                .compose(toMainThread())
                .subscribe(new PmSub<Pair<PreSignDocumentResponse, List<TemplateControl>>>() {
                    @Override
                    protected void callOnNext(T fragment, Pair<PreSignDocumentResponse, List<TemplateControl>> item) {
                        fragment.onPreSignComplete(item.second, item.first.success.codeNumber);
                    }

                    @Override
                    protected void callOnError(T fragment, Throwable e, String message) {
                        fragment.onPreSignError(message);
                    }
                });
    }

    /**
     * Normalises fee info so the view gets a title, amount and currency item per control. A null
     * or empty list becomes one control holding the three defaults, and a control with no items
     * gets all three. Other controls are changed in place and the same list is emitted.
     */
    private Observable<List<TemplateControl>> getFeeObs(String paymentId, String documentType) {
        return api.feeInfo(paymentId, documentType)
                .flatMap(templateControls -> {
                    // Example: an empty response yields one control with a "name" item of
                    // feeTitle, an "amount" item of feeZero and a "currency" item of feeCurrency.
                    if (templateControls == null || templateControls.size() == 0) {
                        List<TemplateControl> feeInfo = new ArrayList<>();
                        TemplateControl control = new TemplateControl();
                        control.items = createFeeZeroItems();
                        feeInfo.add(control);
                        return Observable.just(feeInfo);
                    } else {
                        for (TemplateControl control : templateControls) {
                            List<TemplateControl.Item> items = control.items;
                            if (items == null || items.size() == 0) {
                                control.items = createFeeZeroItems();
                                continue;
                            } else {
                                I<TemplateControl.Item> i = I.of(items);
                                // A control that has an item valued "error" is left exactly as the
                                // server sent it.
                                if (i.contains((TemplateControl.Item itm) -> "error".equals(itm.value))) {
                                    continue;
                                }
                                // Missing items are appended one by one, matched on item value, so
                                // a control holding only an amount gains a name item and a
                                // currency item.
                                if (!i.contains((TemplateControl.Item itm) -> "name".equals(itm.value))) {
                                    control.items.add(createFeeTitleItem());
                                }
                                if (!i.contains((TemplateControl.Item itm) -> "amount".equals(itm.value))) {
                                    control.items.add(createZeroAmountItem());
                                }
                                if (!i.contains((TemplateControl.Item itm) -> "currency".equals(itm.value))) {
                                    control.items.add(createCurrencyItem());
                                }
                            }
                        }
                    }
                    return Observable.just(templateControls);
                });
    }

    private List<TemplateControl.Item> createFeeZeroItems() {
        List<TemplateControl.Item> items = new ArrayList<>();
        items.add(createFeeTitleItem());
        items.add(createZeroAmountItem());
        items.add(createCurrencyItem());
        return items;
    }

    private TemplateControl.Item createCurrencyItem() {
        return new TemplateControl.Item("currency", feeCurrency);
    }

    private TemplateControl.Item createFeeTitleItem() {
        return new TemplateControl.Item("name", feeTitle);
    }

    private TemplateControl.Item createZeroAmountItem() {
        return new TemplateControl.Item("amount", feeZero);
    }

    /**
     * Builds the request with the session's sign method; the code is set only when non-empty, so
     * an empty field sends a signature with no text.
     */
    public Subscription signDocumentSms(String paymentId, final DocumentDraft documentDraft, String code) {
        String documentType = documentDraft.document.getDocumentSpec().getDocumentType();
        SignDocumentRequest signRequest = new SignDocumentRequest();
        signRequest.document = new Document(paymentId, documentType);
        signRequest.signature = new Signature(session.getSignMethod(), documentType);
        if (!TextUtils.isEmpty(code)) {
            signRequest.signature.text = code;
        }
        return api.signDocument(signRequest)
                .map(response -> true)
                .compose(toMainThread())
                .subscribe(new PmSub<Boolean>() {
                    @Override
                    protected void callOnNext(T fragment, Boolean item) {
                        fragment.onSignComplete();

                        if (documentDraft.amount > 0) {
                            AbstractDocumentSignPresenter.this.session.updateProducts();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportError(e);
                        T view = getView();
                        if (view != null) {
                            // A fatal error stops the session controller if it is running, and
                            // nothing is shown on the view.
                            if (isErrorFatal(e)) {
                                SessionController controller = App.core().getSessionController();
                                if (controller.isRunning()) {
                                    controller.stop();
                                }
                                return;
                            }
                            if (e instanceof ApiException) {
                                List<IsFrontApiError> errors = ((ApiException) e).getErrors();
                                if (errors.isEmpty()) {
                                    view.onSignError(getErrorMessage(view.getContext(), e));
                                } else {
                                    // Only the first server error decides. All three signature
                                    // codes show the generic payments_error_code text as a fatal
                                    // error, whereas processSignError shows the server's text for
                                    // INVALID_SIGNATURE.
                                    switch (errors.get(0).code) {
                                        case "KEY_INFO_NOT_FOUND":
                                        case "SIGNATURE_NOT_FOUND":
                                        case "INVALID_SIGNATURE":
                                            view.onSignFatalError(view.getContext().getString(R.string.payments_error_code));
                                            return;
                                        default:
                                            view.onSignError(getErrorMessage(view.getContext(), e));
                                            return;
                                    }
                                }
                            } else {
                                view.onSignError(getErrorMessage(view.getContext(), e));
                            }
                        }
                    }
                });
    }

    /**
     * Reports the error, then acts only while a view is attached: it stops a running session on
     * fatal errors, or maps the first server error code to a fatal or an ordinary sign error.
     */
    protected void processSignError(Throwable e) {
        reportError(e);
        T view = getView();
        if (view != null) {
            if (isErrorFatal(e)) {
                SessionController controller = App.core().getSessionController();
                if (controller.isRunning()) {
                    controller.stop();
                }
                return;
            }
            if (e instanceof ApiException) {
                List<IsFrontApiError> errors = ((ApiException) e).getErrors();
                if (errors.isEmpty()) {
                    view.onSignError(getErrorMessage(view.getContext(), e));
                } else {
                    switch (errors.get(0).code) {
                        case "KEY_INFO_NOT_FOUND":
                        case "SIGNATURE_NOT_FOUND":
                            view.onSignFatalError(view.getContext().getString(R.string.payments_error_code));
                            break;
                        case "INVALID_SIGNATURE": {
                            // INVALID_SIGNATURE shows the server's text when present and falls
                            // back to payments_error_code when it is empty.
                            String text = errors.get(0).text;
                            view.onSignFatalError(TextUtils.isEmpty(text)
                                    ? view.getContext().getString(R.string.payments_error_code)
                                    : text);
                            break;
                        }
                        default:
                            view.onSignError(getErrorMessage(view.getContext(), e));
                    }
                }
            } else {
                view.onSignError(getErrorMessage(view.getContext(), e));
            }
        }
    }
}
