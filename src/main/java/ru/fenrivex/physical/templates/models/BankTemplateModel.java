/*
 * Drives a bank payment form built from a server template. It wires the account picker, turns the
 * filled form into a create-payment or edit-template request, and, for templates with a
 * counter-aware field, adds a button that fetches meter readings and debt. The form and
 * BankTemplateModelPresenter are linked through attach and detach calls tied to the root view's
 * window attachment, and the presenter reports back through countersDataReceived or onError. One
 * dialog field holds whichever progress or confirm dialog is showing, and each new dialog first
 * dismisses the old one.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.ForeignCardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TButton;
import ru.fenrivex.physical.templates.views.TDiv;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.ui.widgets.PmProgressDialog;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;
import ru.isfront.apijson.payment.http.responses.CounterAwareDataResponse;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.i.I;
import spike.views.Singletoast;

public class BankTemplateModel extends AbstractTemplateModel implements View.OnClickListener, PresenterView {
    /**
     * Name of the synthetic request button field; Builder inserts it and getExcludedInfoFields
     * keeps it out of the info fields.
     */
    private static final String FORM_BUTTON_REQUEST_FILL = "button_fill";
    /**
     * Prefix for the payment type id sent with a counter request, so template id 42 becomes pt_42.
     */
    private static final String PREFIX = "pt_";
    /**
     * Name of the synthetic div that shows the account number and total debt after a counter
     * response.
     */
    private static final String FORM_RESP_INFO = "response_info";

    /**
     * Filled by App.injector() inside the constructor, so it is null until that call runs.
     */
    @Inject
    BankTemplateModelPresenter presenter;

    private final View.OnAttachStateChangeListener stateListener;
    private final CompositeSubscription subs = new CompositeSubscription();

    /**
     * Current progress or confirm dialog; hideDialog dismisses it but keeps the reference.
     */
    private AlertDialog dialog;

    BankTemplateModel(final Context context, final List<Asset<?>> assets, final Template template,
                      final List<TemplateField> fields, final List<TemplateBlock> blockList,
                      final Bundle defaultValues) {
        super(context, blockList, fields, defaultValues);

        mTemplate = template;

        // Injection must happen before stateListener can fire, since both of its callbacks use
        // presenter.
        App.injector().inject(BankTemplateModel.this);

        // Ties the presenter to the form's time on screen: on detach, subscriptions are cleared
        // and the dialog is dismissed before the presenter lets go of this view.
        stateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                presenter.attach(BankTemplateModel.this);

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                clearSubscriptions();
                hideDialog();
                presenter.detach();
            }
        };

        // The account picker field gets the asset list passed to the constructor, which Builder
        // takes from setAssets.
        dataBinders.put("payer.account", (model, view) -> ((AssetPicker) view).setAssets(assets));
    }

    @Override
    protected Set<String> getExcludedInfoFields() {
        final Set<String> exset = super.getExcludedInfoFields();
        exset.add(FORM_BUTTON_REQUEST_FILL);
        return exset;
    }

    @Override
    protected void onLayoutCreated(ViewGroup rootView) {
        super.onLayoutCreated(rootView);

        // The button exists only when Builder found a counter-aware field, hence the null check.
        final TButton buttonRequestFill = (TButton) getViewByFieldName(FORM_BUTTON_REQUEST_FILL);
        if(buttonRequestFill != null)
            buttonRequestFill.setOnClickListener(this);
    }

    @Override
    protected void requestLayout() {
        super.requestLayout();

        // Registered only once the root view exists, so the presenter attaches when the form
        // reaches a window.
        mRootView.addOnAttachStateChangeListener(stateListener);
    }

    @Override
    public CreatePaymentRequest getPaymentObject() {
        final CreatePaymentRequest request = new CreatePaymentRequest();

        final Payment payment = new Payment(mTemplate.id, "auto", getCurrentDate(), getAmountNumeric());
        payment.id = getPaymentId();

        // With no selected asset, currency and payer stay unset on the payment.
        final Asset<?> selectedAsset = getSelectedAsset();
        if (selectedAsset != null) {
            payment.currency = selectedAsset.currency();
            payment.payer = selectedAsset.payer();
        }

        payment.paymentFields = getPaymentFields();

        // An optional QR_KEY from the default values is sent as an extra field; a missing or empty
        // key is skipped.
        final String qrKey = mDefaultValues.getString("QR_KEY");
        if(!TextUtils.isEmpty(qrKey))
            payment.paymentFields.add(new Field("QR_KEY", qrKey));

        request.payment = payment;

        return request;
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        final Asset<?> selectedAsset = getSelectedAsset();
        // Selecting a foreign card yields no template edit at all, so callers get null.
        if (ForeignCardAsset.SINGLETON == selectedAsset)
            return null;

        final EditPaymentTemplateRequest.Template template = new EditPaymentTemplateRequest.Template();

        template.amount = getAmountNumeric();

        // Only the account and card are copied from the asset's payer.
        if (selectedAsset != null) {
            template.payer = new EditPaymentTemplateRequest.Template.Payer();
            final Payer payer = selectedAsset.payer();
            template.payer.account = payer.account;
            template.payer.card = payer.card;
        }

        template.paymentTypeId = mTemplate.id;
        template.fields = getPaymentFields();

        return template;
    }

    /**
     * Builds name and text pairs for every field except void-typed ones such as the request
     * button, the payer account and the amount, which are sent separately; a field whose value is
     * null maps to null.
     */
    private List<Field> getPaymentFields() {
        return I.of(mFields)
                .filter(field -> !"void".equals(field.type) && !"payer.account".equals(field.name) && !"amount".equals(field.name))
                .reify(field -> {
                    final String fieldValue = getFieldValue(field);
                    if (fieldValue != null) {
                        final Field f = new Field();
                        f.name = field.name;
                        f.text = fieldValue;
                        return f;
                    }
                    return null;
                })
                .toList();
    }

    @Override
    protected boolean shouldAddMissingFields() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Uses the first counter-aware field that passes validation. A counter-aware field that
        // fails validation is skipped in favour of the next one, and if none passes, no request is
        // made.
        for (final TemplateField field : getFields()) {
            if (field.counterAware != null && field.counterAware) {
                if (validateField(field)) {
                    // The preloader opens before the request so that countersDataReceived or
                    // onError can close it.
                    showPreloader();
                    presenter.requestCounterData(getFieldValue(field), String.format("%s%s", PREFIX, mTemplate.id));
                    break;
                }
            }
        }
    }

    private void showPreloader() {
        // Dismissing first keeps at most one dialog tracked by the field.
        hideDialog();

        dialog = PmProgressDialog.fromPresenterView(this);
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showConfirmDialog(final String value) {
        hideDialog();

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Pervomay_AlertDialog);
        builder.setTitle(R.string.warning);
        builder.setMessage(getContext().getString(R.string.amount_warrning, getAmount(), value));
        // On OK the debt replaces the amount field's value; Cancel leaves the typed amount
        // unchanged.
        builder.setPositiveButton(R.string.ok, (dialog1, which) -> {
            final TemplateView v = getViewByFieldName("amount");
            if (v != null) {
                v.setValue(value);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void addSubscription(Subscription sub) {
        subs.add(sub);
    }

    @Override
    public void removeSubscription(Subscription sub) {
        subs.remove(sub);
    }

    @Override
    public void clearSubscriptions() {
        subs.clear();
    }

    @Override
    public void onError(String error) {
        // Shows the presenter's message and closes the preloader opened by onClick.
        Singletoast.show(getContext(), error);

        hideDialog();
    }

    /**
     * Closes the preloader, offers to replace the amount with the debt, fills the info div, then
     * writes each counter's reading into the field named by its code.
     */
    public void countersDataReceived(CounterAwareDataResponse response) {
        hideDialog();

        // A null debt skips the dialog; otherwise any debt not equal to the current amount opens
        // it.
        if (response.totalDebt != null && !response.totalDebt.equals(getAmount())) {
            showConfirmDialog(response.totalDebt);
        }

        final TDiv responseInfoView = (TDiv) getViewByFieldName(FORM_RESP_INFO);
        if (responseInfoView != null) {
            responseInfoView.setTitle("Показания приборов учета");
            responseInfoView.getTextTitle().setVisibility(View.VISIBLE);
            responseInfoView.getEditText().setText(getContext().getString(R.string.debt_response, response.accountNumber, response.totalDebt));
        }

        // Counters whose code names no field on the form are ignored.
        for (CounterAwareDataResponse.Counter counter : response.services) {
            final TemplateView view = getViewByFieldName(counter.code);
            if (view != null)
                view.setValue(counter.counterValue);
        }
    }

    /**
     * Uses the inherited context, template, blocks and default values plus the assets set here,
     * and adds the counter request fields before constructing the model.
     */
    public static class Builder extends AbstractTemplateModel.Builder<BankTemplateModel> {
        protected List<Asset<?>> assets;

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> assets) {
            this.assets = assets;
        }

        /**
         * Makes a synthetic field, placed in the same block as the counter-aware field it follows.
         */
        private TemplateField createField(final String name,
                                          final String type,
                                          final String label,
                                          final String hint,
                                          final List<TemplateField.ValidationRule> validationRules,
                                          final TemplateControl control,
                                          final Integer block) {
            final TemplateField field = new TemplateField();
            field.block = block;
            field.name = name;
            field.label = label;
            field.hint = hint;
            field.type = type;
            field.validationRules = validationRules;
            field.control = control;

            return field;
        }

        @Override
        public BankTemplateModel build() {
            if (template == null) {
                throw new IllegalArgumentException("Поле 'template' не должно иметь значение null");
            }

            // Copy of the template's fields, so the inserts never alter template.fields; indexes
            // match until the first insert, and the break right after it keeps i valid.
            List<TemplateField> fields = new ArrayList<>(template.fields);
            for (int i = 0; i < template.fields.size(); i++) {
                final TemplateField field = template.fields.get(i);
                if (field != null && field.counterAware != null && field.counterAware) {
                    // Both inserted right after the first counter-aware field: info div first, then the button
                    fields.add(i+1, createField(FORM_BUTTON_REQUEST_FILL, "void", context.getString(R.string.request_label), "", null, new TemplateControl("button"), field.block));
                    fields.add(i+1, createField(FORM_RESP_INFO, "string", "", "", null, new TemplateControl("div"), field.block));
                    break;
                }
            }

            return new BankTemplateModel(context, assets, template, fields, blocks, defaultValues);
        }
    }
}
