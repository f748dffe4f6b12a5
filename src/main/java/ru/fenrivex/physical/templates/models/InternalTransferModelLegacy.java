/*
 * Builds the form for a transfer to a payee account and turns its values into a
 * CreatePaymentRequest. The form has payee account, name, INN, KPP, BIC, purpose and amount
 * fields, and the payer's assets reach the picker bound to "payer.account". Once the payee account
 * reaches 20 characters, the presenter looks up the account's requisites. A successful response
 * fills and locks the payee fields, and an error locks the name field and makes validation fail.
 * The presenter is attached and detached as the root view joins and leaves the window, and the
 * lookup subscription is cancelled on detach and before each new lookup.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.DataBinder;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.ui.base.PresenterView;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.http.CreatePaymentRequest;
import ru.isfront.api.http.RequisitesByAccountResponse;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Bank;
import ru.isfront.api.model.Branch;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl;
import ru.isfront.api.model.TemplateField;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

/**
 * Acts as the presenter's view: the presenter reports lookup results through onRequisitesResponse
 * and onRequisitesResponseError and registers its subscriptions here.
 */
public class InternalTransferModelLegacy extends AbstractTransferTemplateModel implements PresenterView {

    /**
     * Null until App.injector().inject(this) runs in the constructor, so nothing may reach it from
     * code run by the super constructor.
     */
    @Inject InternalTransferModelLegacyPresenter presenter;
    private TemplateView fieldName;
    /**
     * Each field view below is null until onLayoutCreated has run.
     */
    private TEdit fieldPayeeAccount;
    private TEdit fieldPayeeInn;
    private TEdit fieldPayeeKpp;
    private TEdit fieldPurpose;
    /**
     * Ties the presenter's lifetime to whether the root view is attached, so lookup results arrive
     * only while the form is on screen.
     */
    private final View.OnAttachStateChangeListener stateListener;
    /**
     * Holds the pending requisites lookup; clear() unsubscribes it, so a stale response is
     * dropped.
     */
    private final CompositeSubscription subs = new CompositeSubscription();
    private TemplateView fieldBic;
    private TEdit fieldPayeeName;
    /**
     * Set by a failed lookup and cleared by an accepted response; while it is non-null,
     * validateFields rejects the form.
     */
    private String payeeNameErrorMessage;

    /**
     * setAssets and setBranches must be called before build, because build hands the stored lists
     * to the template.
     */
    public static class Builder extends AbstractTemplateModel.Builder<InternalTransferModelLegacy> {

        private List<Asset<?>> assets;
        private List<TemplateControl.Item> bics;

        public Builder(Context context) {
            super(context);
        }

        public void setAssets(List<Asset<?>> availableAssets) {
            assets = availableAssets;
        }

        /**
         * Turns branches into BIC combo items as (bic, name). If a defaults bundle exists and has
         * no BIC yet, the first branch's BIC becomes the preselected value. Example: branches
         * [(bic "B1"), (bic "B2")] give two items, and "payee.account.bank.bic" defaults to "B1".
         * A null or empty list gives an empty combo and no default.
         */
        public void setBranches(List<Branch> branches) {
            if (branches == null || branches.isEmpty()) {
                bics = Collections.emptyList();
            } else {
                bics = new ArrayList<>();
                if (defaultValues != null && !defaultValues.containsKey("payee.account.bank.bic")) {
                    defaultValues.putString("payee.account.bank.bic", branches.get(0).bic);
                }
                for (Branch branch : branches) {
                    TemplateControl.Item item = new TemplateControl.Item(branch.bic, branch.name);
                    bics.add(item);
                }
            }
        }

        @Override
        public InternalTransferModelLegacy build() {
            // Lays out a single block with id 1. The account field requires exactly
            // LENGTH_PAYEE_ACCOUNT characters, and name and purpose must not be empty.
            TemplateBuilder templateBuilder = new TemplateBuilder(context)
                    .addBlock(1)
                    .addEditInt("payee.account", R.string.transfer_payee_account,
                            R.string.transfer_payee_account_hint,
                            Rules.with(context).exactLength(LENGTH_PAYEE_ACCOUNT))
                    .addEdit("payee.name", R.string.transfer_payee_name,
                            R.string.transfer_payee_name_hint, Rules.notEmpty(context))
                    .addEditInt("payee.inn", R.string.transfer_payee_inn,
                            R.string.transfer_payee_inn_hint)
                    .addEditInt("payee.kpp", R.string.transfer_payee_kpp,
                            R.string.transfer_payee_kpp_hint)
                    .addCombo("payee.account.bank.bic", R.string.transfer_payee_bic, bics)
                    .addMultilineEdit("purpose", R.string.transfer_purpose,
                            R.string.transfer_purpose_hint, Rules.notEmpty(context))
                    .addAmountEdit()
                    .buildBlock()
                    .build();

            return new InternalTransferModelLegacy(context, assets,
                    templateBuilder.getBlocks(), templateBuilder.getFields(), defaultValues);
        }
    }

    /**
     * The lookup in dispatchValueChanged starts only at this exact length, which is also the
     * field's max length, so it fires when the last character is typed.
     */
    private static final int LENGTH_PAYEE_ACCOUNT = 20;
    private static final int LENGTH_PURPOSE = 210;

    private InternalTransferModelLegacy(Context context, final List<Asset<?>> assets,
                                        List<TemplateBlock> blocks, List<TemplateField> fields,
                                        Bundle defaults) {
        super(context, blocks, fields, defaults);
        // The "payer.account" picker is offered exactly the asset list given to the builder.
        dataBinders.put("payer.account", new DataBinder() {
            @Override
            public void bind(TemplateModel model, TemplateView view) {
                ((AssetPicker) view).setAssets(assets);
            }
        });

        // Injection runs after the super constructor, so the presenter exists before any attach
        // callback can fire.
        App.injector().inject(this);
        stateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                presenter.attach(InternalTransferModelLegacy.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Subscriptions are cleared before detaching, so a late response cannot reach a
                // detached presenter's target.
                clearSubscriptions();
                presenter.detach();
            }
        };
    }

    @Override
    protected void requestLayout() {
        super.requestLayout();
        // Registers the attach listener on the root view after the base layout request has run.
        mRootView.addOnAttachStateChangeListener(stateListener);
    }

    @Override
    protected void onLayoutCreated(ViewGroup root) {
        // fieldName and fieldPayeeName both refer to the "payee.name" view. fieldName is read when
        // building the payment, and fieldPayeeName is written by the lookup callbacks.
        fieldName = getViewByFieldName("payee.name");
        fieldPayeeAccount = (TEdit) getViewByFieldName("payee.account");
        fieldPayeeAccount.setMaxLength(LENGTH_PAYEE_ACCOUNT);
        fieldPayeeInn = (TEdit) getViewByFieldName("payee.inn");
        // INN and KPP start hidden and become visible only when a lookup response fills them.
        fieldPayeeInn.setViewVisible(false);
        fieldPayeeKpp = (TEdit) getViewByFieldName("payee.kpp");
        fieldPayeeKpp.setViewVisible(false);
        fieldBic = getViewByFieldName("payee.account.bank.bic");
        fieldPurpose = (TEdit) getViewByFieldName("purpose");
        fieldPurpose.setMaxLength(LENGTH_PURPOSE);
        fieldPayeeName = (TEdit) getViewByFieldName("payee.name");
    }

    @Override
    public CreatePaymentRequest getPaymentObject() {
        // The purpose is HTML-encoded and the priority is fixed at "5". Currency and payer are set
        // only when an asset is selected and otherwise stay unset.
        CreatePaymentRequest request = new CreatePaymentRequest();
        Payment payment = new Payment(null, "auto", getCurrentDate(),
                getAmountNumeric());
        payment.id = getPaymentId();
        payment.purpose = TextUtils.htmlEncode(fieldPurpose.getValue());
        payment.priority = "5";
        Asset<?> asset = getSelectedAsset();
        if (asset != null) {
            payment.currency = asset.currency();
            payment.payer = asset.payer();
        }

        // A non-empty QR_KEY default is sent as the payment's only extra field. If it is empty or
        // absent, paymentFields is left untouched.
        String qrPayload = mDefaultValues.getString("QR_KEY");
        if (!TextUtils.isEmpty(qrPayload)) {
            payment.paymentFields = new ArrayList<Field>() {{
                add(new Field("QR_KEY", qrPayload));
            }};
        }

        Payee payee = new Payee();
        payee.name = fieldName.getValue();
        payee.inn = fieldPayeeInn.getValue();
        payee.kpp = fieldPayeeKpp.getValue();
        // The payee account is the typed account number, with its bank taken from the BIC combo's
        // current value.
        Account account = new Account(fieldPayeeAccount.getValue());
        account.bank = new Bank(fieldBic.getValue());
        payee.account = account;
        payment.payee = payee;
        request.payment = payment;
        return request;
    }

    @Override
    public void dispatchValueChanged(String fieldName, String current) {
        // Only edits to "payee.account" can start a lookup, and only at exactly 20 characters, so
        // 19 characters do nothing. Clearing first cancels any earlier lookup, so only the newest
        // response is handled.
        if ("payee.account".equals(fieldName) &&
                LENGTH_PAYEE_ACCOUNT == fieldPayeeAccount.getValue().length()) {

            clearSubscriptions();
            Subscription subscription = presenter.loadRequisites(fieldPayeeAccount.getValue());
            addSubscription(subscription);
        }
    }

    /**
     * The response is applied when the entered account differs from the template default (null
     * counts as "") or when the response has both name and BIC. Example: with no default, any
     * 20-digit account counts as changed and is applied even if the name is empty. If the account
     * equals the default and the BIC is missing, the response is ignored.
     */
    public void onRequisitesResponse(RequisitesByAccountResponse response) {
        String accountDefaultValue = getFieldDefaultValue(getFieldByName("payee.account"));
        if (accountDefaultValue == null) {
            accountDefaultValue = "";
        }

        boolean changed = !accountDefaultValue.equals(fieldPayeeAccount.getValue());
        boolean isDataFull = !TextUtils.isEmpty(response.name)
                && !TextUtils.isEmpty(response.bic);

        if (changed || isDataFull) {
            // For a non-physical account, the name and INN are shown as received and locked. For a
            // physical one, the name goes through Strings.hideSurname and the INN is cleared and
            // hidden.
            if (!isPhysical(fieldPayeeAccount.getValue())) {
                setFieldValueAndDisable(fieldPayeeName, response.name);
                setFieldValueAndDisable(fieldPayeeInn, response.inn);
            } else {
                setFieldValueAndDisable(fieldPayeeName, Strings.hideSurname(response.name));
                fieldPayeeInn.setValue(null);
                fieldPayeeInn.setViewVisible(false);
            }
            // KPP is shown only when the response has one and the account is not physical;
            // otherwise it is cleared and hidden.
            if (TextUtils.isEmpty(response.kpp) || isPhysical(fieldPayeeAccount.getValue())) {
                fieldPayeeKpp.setValue(null);
                fieldPayeeKpp.setViewVisible(false);
            } else {
                setFieldValueAndDisable(fieldPayeeKpp, response.kpp);
            }
            fieldBic.setValue(response.bic);
            // Clearing the stored error lets validateFields pass again after an earlier failed
            // lookup.
            payeeNameErrorMessage = null;
        }
    }

    /**
     * Shows the field, locks it against user input and removes its hint, so the filled value
     * cannot be edited.
     */
    private void setFieldValueAndDisable(TEdit edit, String value) {
        edit.setValue(value);
        edit.setViewVisible(true);
        edit.setUserInteractionEnabled(false);
        edit.setHint(null);
    }

    /**
     * Empties and locks the name field and shows the message, so the name cannot be typed by hand.
     * INN and KPP are cleared and hidden, and the stored message keeps validation failing until a
     * later response is accepted.
     */
    public void onRequisitesResponseError(String message) {
        fieldPayeeName.setValue("");
        fieldPayeeName.showError(message);
        fieldPayeeName.setUserInteractionEnabled(false);
        fieldPayeeName.setHint(R.string.transfer_payee_name_hint);
        fieldPayeeInn.setValue(null);
        fieldPayeeInn.setViewVisible(false);
        fieldPayeeKpp.setValue(null);
        fieldPayeeKpp.setViewVisible(false);
        payeeNameErrorMessage = message;
    }

    @Override
    public boolean validateFields() {
        // Checks only the stored lookup error and shows it again on the name field; otherwise it
        // returns true.
        if (payeeNameErrorMessage != null) {
            fieldPayeeName.showError(payeeNameErrorMessage);
            return false;
        }
        return true;
    }

    /**
     * Called with the subscription from each presenter.loadRequisites call, so that detach or a
     * new lookup can cancel it.
     */
    @Override
    public void addSubscription(Subscription subscription) {
        subs.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        subs.remove(subscription);
    }

    @Override
    public void clearSubscriptions() {
        // Unsubscribes and drops every held subscription. The composite stays usable, so later
        // lookups can still be added.
        subs.clear();
    }

    @Override
    public void onError(String message) {
        // Shows errors passed to this view as a single toast through Singletoast.
        Singletoast.show(getContext(), message);
    }

    @Override
    protected boolean shouldAddMissingFields() {
        // Returns true to the base class's handling of missing fields.
        return true;
    }

}
