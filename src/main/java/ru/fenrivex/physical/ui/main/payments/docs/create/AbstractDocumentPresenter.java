/*
 * Builds payment documents from a template model and maps the server's errors back onto the form.
 * A subclass loads its model and passes it to modelSubscriber. ModelSub stores the model,
 * registers the session ping listener and hands the model to the fragment. createPayment runs the
 * subclass's createPaymentRequest, delivers the resulting DocumentDraft to
 * fragment.onPaymentCreated, and routes any failure through onCreatePaymentError. Most draft
 * builders end in fillDocumentDraft, which reads the fragment's document and the model's info
 * fields.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create;

import android.text.TextUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.SessionController;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.model.Document;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.JsonError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import spike.i.I;

/**
 * Базовый презентер создания документа.
 *
 */
public abstract class AbstractDocumentPresenter<T extends AbstractDocumentFragment, M extends AbstractTemplateModel> extends Presenter<T> {

    protected final Session session;
    protected final IsFrontApi api;

    /**
     * Null until ModelSub.callOnNext stores it. validateModel, detach and the error paths check
     * for null, but createDocumentDraftFromPayment and the subclasses' createPaymentRequest read
     * it directly, so they need a loaded model.
     */
    protected M model;

    /**
     * При каждом изменении данных в шаблоне, вызываем пинг от сессии.
     *
     */
    protected TemplateModel.EventListener sessionPing = new TemplateModel.EventListener() {
        @Override
        public void onFieldValueChanged(String fieldName, String newValue) {
            final SessionController sessionController = App.core().getSessionController();
            // Pings only while the session controller reports it is running, so field edits never
            // touch a stopped session.
            if (sessionController.isRunning()) {
                sessionController.ping();
            }
        }
    };

    public AbstractDocumentPresenter(IsFrontApi api, Session session) {
        this.session = session;
        this.api = api;
    }

    @Override
    public void detach() {
        // This is the same listener instance that ModelSub registered, so removing it stops the
        // model from pinging the session after the view is gone.
        if (model != null)
            model.unregisterEventListener(sessionPing);
        super.detach();
    }

    /**
     * Возвращает true если модель валидна.
     *
     * @return true the model is valid
     */
    public boolean validateModel() {
        // Returns false until a model has been received, even if the form looks filled.
        return model != null && model.validateFields();
    }

    public Subscription createPayment(Date scheduleDate) {
        // toMainThread makes the observer's callbacks, which touch the fragment, run on the main
        // thread. Callers keep the returned Subscription so they can cancel the request.
        return createPaymentRequest(scheduleDate)
                .compose(toMainThread())
                .subscribe(createPaymentSubscriber());
    }

    /**
     * Returns the observer of the create payment request
     *
     * @return the observer
     */
    protected Observer<DocumentDraft> createPaymentSubscriber() {
        // The observer passes a success straight to the fragment and sends each failure through
        // the overridable onCreatePaymentError.
        return new PmSub<DocumentDraft>() {
            @Override
            protected void callOnNext(T fragment, DocumentDraft result) {
                fragment.onPaymentCreated(result);
            }

            @Override
            protected void callOnError(T fragment, Throwable error, String errorMessage) {
                onCreatePaymentError(fragment, error, errorMessage);
            }
        };
    }

    protected DocumentDraft createDocumentDraft(Payment payment, AbstractTemplateModel templateModel, Date scheduleDate) {
        return createDocumentDraft(payment.id, templateModel, scheduleDate);
    }

    protected DocumentDraft createDocumentDraft(Document document, AbstractTemplateModel templateModel, Date scheduleDate) {
        DocumentDraft draft = createDocumentDraft(document.id, templateModel, scheduleDate);
        // Copies debitAmount only when the document has one; otherwise the draft keeps its
        // default.
        if (document.debitAmount != null) {
            draft.debitAmount = document.debitAmount;
        }
        return draft;
    }

    protected DocumentDraft createDocumentDraft(String paymentId, AbstractTemplateModel templateModel, Date scheduleDate) {
        return fillDocumentDraft(new DocumentDraft(), paymentId, templateModel, scheduleDate);
    }

    protected DocumentDraft createDocumentDraft(Double paymentId, AbstractTemplateModel templateModel, Date scheduleDate) {
        // Converts the id through longValue, so 12345.0 becomes "12345" rather than "12345.0", and
        // any fractional part is dropped.
        return fillDocumentDraft(new DocumentDraft(), String.valueOf(paymentId.longValue()), templateModel, scheduleDate);
    }

    protected DocumentDraft createDocumentDraft(Object paymentId, AbstractTemplateModel templateModel, Date scheduleDate) {
        // Picks the overload from the runtime type. A null id or a type other than String or
        // Double reaches the IllegalArgumentException.
        if (paymentId instanceof String) {
            return createDocumentDraft((String) paymentId, templateModel, scheduleDate);
        } else if (paymentId instanceof Double) {
            return createDocumentDraft((Double) paymentId, templateModel, scheduleDate);
        }
        throw new IllegalArgumentException("paymentId type unsupported!");
    }

    protected DocumentDraft fillDocumentDraft(DocumentDraft draft, String paymentId, AbstractTemplateModel templateModel, Date scheduleDate) {
        // Needs an attached view, because the document comes from the fragment rather than from
        // the model.
        draft.document = getView().getDocument();
        draft.paymentId = paymentId;
        draft.amount = templateModel.getAmountNumeric();
        draft.payerAsset = templateModel.getSelectedAsset();
        draft.scheduleDate = scheduleDate;
        draft.icon.resource = draft.document.getTemplateIcon();

        // Resolves each info field name to its view, then builds one draft field from the view's
        // field name and label, the model's value and the view's pretty value. Empty fields are
        // dropped and the rest are appended to draft.fields.
        I.of(templateModel.getInfoFieldsNames())
                .<TemplateView>reify(templateModel::getViewByFieldName)
                .map(view -> DocumentDraft.createField(view.getField().name)
                        .value(templateModel.getFieldValue(view.getField()))
                        .label(view.getField().label)
                        .prettyValue(view.getPrettyValue())
                        .build())
                .skip(DocumentDraft.Field::isEmpty)
                .collect(draft.fields);

        draft.editPaymentTemplate = templateModel.getEditPaymentTemplate();
        return draft;
    }

    protected DocumentDraft createDocumentDraftFromPayment(Payment payment, Date scheduleDate) {
        // Unlike fillDocumentDraft, this takes the amount and the field list from the server's
        // Payment. Only the payer asset comes from the model.
        DocumentDraft draft = new DocumentDraft();
        draft.paymentId = payment.id;
        draft.document = getView().getDocument();
        draft.amount = payment.amount;
        draft.payerAsset = model.getSelectedAsset();
        draft.scheduleDate = scheduleDate;
        draft.icon.resource = draft.document.getTemplateIcon();
        if (payment.paymentFields != null) {
            for (Field field : payment.paymentFields) {
                TemplateField tf = model.getFieldByName(field.name);
                // Skips only fields that the template marks hidden or hidden_static_text. Payment
                // fields the template does not know are still shown.
                if (tf != null && Strings.oneOf(tf.control.type, "hidden", "hidden_static_text")) {
                    continue;
                }
                // The draft field is keyed by the label, not by field.name.
                DocumentDraft.createField(field.label)
                        .label(field.label)
                        .value(field.text)
                        .addTo(draft.fields);
            }
        }
        return draft;
    }

    /**
     * Each subclass sends its own server request and maps the reply into a draft for
     * createPayment.
     */
    protected abstract Observable<DocumentDraft> createPaymentRequest(Date scheduleDate);


    protected void showCreatePaymentErrors(T fragment, List<IsFrontApiError> errors, boolean needAuth) {
        if (model == null)
            return;
        // Holds the error codes already shown on a field, so each field view shows only the first
        // error aimed at it.
        final Set<String> assignedErrors = new HashSet<>();
        // Sorting puts errors with text ahead of errors without. A field's single slot then gets a
        // real message: given [{field "amount", no text}, {field "amount", text "Too big"}], the
        // view shows "Too big", and the textless error adds nothing to the common message.
        final StringBuilder commonError = I.of(errors)
                .sort((lhs, rhs) -> {
                    final boolean lhsEmpty = TextUtils.isEmpty(lhs.text);
                    final boolean rhsEmpty = TextUtils.isEmpty(rhs.text);
                    if (lhsEmpty == rhsEmpty)
                        return 0;
                    if (lhsEmpty)
                        return 1;
                    return -1;
                })
                .collect(new StringBuilder(), (sb, error) -> {
                    final boolean hasText = !TextUtils.isEmpty(error.text);
                    if (!TextUtils.isEmpty(error.field)) {
                        final TemplateView view = model.getFieldByErrorCode(error.field);
                        // An error whose code matches no view, or whose field already shows an
                        // error, falls through to the common message, but only if it has text.
                        if (view != null && assignedErrors.add(error.field)) {
                            String message = hasText ? error.text : fragment.getString(R.string.payments_error);
                            view.showError(message);
                            return;
                        }
                    }
                    if (hasText) {
                        if (sb.length() > 0)
                            sb.append("\n");
                        sb.append(error.text);
                    }
                });
        if (commonError.length() > 0) {
            fragment.onCreatePaymentError(commonError.toString(), needAuth);
        } else {
            // If every error went to a field or had no text, the fragment still gets the generic
            // validation message, so the user always sees an error.
            fragment.onCreatePaymentError(fragment.getString(R.string.payments_error_validation), needAuth);
        }
        // Tells the model that errors were shown from outside its own validation, including when
        // every error landed on a field.
        model.onCreatePaymentExternalErrors();
    }


    protected Observer<M> modelSubscriber() {
        return new ModelSub();
    }

    protected class ModelSub extends PmSub<M> {
        @Override
        protected void callOnNext(T fragment, M model) {
            // Stores the model before registering the listener and before notifying the fragment.
            // Code the fragment triggers from onReceiveModel can then already use validateModel
            // and the request methods.
            AbstractDocumentPresenter.this.model = model;
            AbstractDocumentPresenter.this.model.registerEventListener(sessionPing);
            fragment.onReceiveModel(AbstractDocumentPresenter.this.model);
        }
    }

    public void onCreatePaymentError(T fragment, Throwable error, String errorMessage) {
        // Three error types are reduced to IsFrontApiError lists; a JsonError is first wrapped by
        // ApiException.create. needAuth is passed as false on every path here.
        if (error instanceof ApiException) {
            showCreatePaymentErrors(
                    fragment,
                    ((ApiException) error).getErrors(),
                    false);
        } else if (error instanceof IsFrontApiException) {
            showCreatePaymentErrors(
                    fragment,
                    ((IsFrontApiException) error).getErrors(),
                    false);
        } else if (error instanceof JsonError) {
            showCreatePaymentErrors(
                    fragment,
                    ApiException.create((JsonError) error).getErrors(),
                    false);
        } else {
            // Any other failure shows the message the observer supplied, and the model still gets
            // its external-errors notice.
            fragment.onCreatePaymentError(errorMessage, false);
            if (model != null) {
                model.onCreatePaymentExternalErrors();
            }
        }
    }
}
