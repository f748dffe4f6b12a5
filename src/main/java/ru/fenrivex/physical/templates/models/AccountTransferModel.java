/*
 * Models a transfer between the user's own assets. The payer picker offers assetsOut. The payee
 * picker offers assetsIn, narrowed to the payer's currency and with the payer's own account
 * removed; it is refiltered on every payer change. The Builder lays out a single block with the
 * payee account combo and the amount edit. onLayoutCreated must run before getPaymentObject and
 * getEditPaymentTemplate, because both use the picker fields it assigns.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.ForeignCardAsset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.isfront.api.http.CreateAccountTransferRequest;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

import spike.i.I;

public class AccountTransferModel extends AbstractTemplateModel {
    /** Флаг списания; при его наличии в значениях по умолчанию выбор счёта поступления
     * пользователю недоступен. */
    public static final String FLAG_CHARGE = "@@charge";

    /**
     * Assets offered as the source of funds.
     */
    private final List<Asset<?>> assetsOut;
    /**
     * Unfiltered candidate destinations; updatePayeePicker derives the shown list from this on
     * each payer change.
     */
    private final List<Asset<?>> assetsIn;
    private AssetPicker payerPicker;
    private AssetPicker payeePicker;

    private AccountTransferModel(final Context context,
                                 final List<Asset<?>> assetsOut,
                                 final List<Asset<?>> assetsIn,
                                 final List<TemplateBlock> blocks,
                                 final List<TemplateField> fields,
                                 final Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
        this.assetsOut = assetsOut;
        this.assetsIn = assetsIn;

        // The view for "payer.account" must be an AssetPicker, or this cast throws
        // ClassCastException.
        dataBinders.put("payer.account", (model, view) -> {
            final AssetPicker picker = (AssetPicker) view;
            picker.setAssets(assetsOut);
        });
    }

    @Override
    protected void onLayoutCreated(final ViewGroup rootLayout) {
        // mDefaultValues is dereferenced directly, so a defaults bundle is required; Builder
        // creates one only when putDefaultValues is called.
        final boolean payeeUserInteractionEnabled = !mDefaultValues.containsKey(FLAG_CHARGE);
        payerPicker = (AssetPicker) getViewByFieldName("payer.account");
        payeePicker = (AssetPicker) getViewByFieldName("payee.account");
        // When FLAG_CHARGE is among the default values, the payee picker is locked and the user
        // cannot change the receiving account.
        payeePicker.setUserInteractionEnabled(payeeUserInteractionEnabled);
        payeePicker.setPayerMode(false);
    }

    @Override
    public void dispatchValueChanged(final String fieldName, final String value) {
        switch (fieldName) {
            case "payer.account":
                // The payee list is refiltered before the base class processes the payer change.
                updatePayeePicker();
                break;
        }
        super.dispatchValueChanged(fieldName, value);
    }

    private void updatePayeePicker() {
        // Value changes can arrive before onLayoutCreated has looked up both pickers; this check
        // makes them a no-op in that case.
        if (payerPicker == null || payeePicker == null) {
            return;
        }

        final Asset payer = payerPicker.getSelectedAsset();
        if (payer == null) {
            payeePicker.setAssets(assetsIn);
        } else {
            // For a payer RUB account A and assetsIn [A RUB, B RUB, C USD], the payee picker shows
            // only [B].
            List<Asset<?>> assetList = I.of(assetsIn)
                    // Исключить выбранный счёт плательщика
                    .filter(asset -> !payer.accountNumber().equals(asset.accountNumber()))
                    // Исключить счета с другой валютой
                    .filter(asset -> asset.currency().equals(payer.currency())).toList();
            payeePicker.setAssets(assetList);
        }
    }

    @Override
    public CreateAccountTransferRequest getPaymentObject() {
        // Requires onLayoutCreated to have run. Currency and payer come only from the source
        // asset; a missing payee leaves the request without one.
        final Asset payer = payerPicker.getSelectedAsset();
        final Asset payee = payeePicker.getSelectedAsset();
        final CreateAccountTransferRequest.Builder builder = new CreateAccountTransferRequest.Builder()
                .setAmount(getAmountNumeric());
        if (payer != null) {
            builder.setCurrency(payer.currency());
            builder.setPayer(payer.payer());
        }
        if (payee != null) {
            builder.setPayee(payee.payee());
        }
        return builder.build();
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        final Asset selectedSource = payerPicker.getSelectedAsset();
        // Compared by identity with the shared instance. A transfer from that source yields no
        // template, as getEditPaymentTemplate allows.
        if (ForeignCardAsset.SINGLETON == selectedSource) {
            return null;
        }

        final EditPaymentTemplateRequest.Template tmpl = new EditPaymentTemplateRequest.Template();

        if (selectedSource != null) {
            tmpl.payer = new EditPaymentTemplateRequest.Template.Payer();
            final Payer payer = selectedSource.payer();
            tmpl.payer.account = payer.account;
            tmpl.payer.card    = payer.card;
        }

        final Asset selectedTarget = payeePicker.getSelectedAsset();
        if (selectedTarget != null) {
            tmpl.payee = new EditPaymentTemplateRequest.Template.Payee();
            final Payee payee = selectedTarget.payee();
            tmpl.payee.account = payee.account;
            tmpl.payee.card    = payee.card;
        }

        // Unlike AbstractTransferTemplateModel, no purpose, bank or tax fields are set here; only
        // the two assets and the amount are.
        tmpl.amount = getAmountNumeric();

        return tmpl;
    }

    @Override
    protected boolean shouldAddMissingFields() {
        // Always true for this model.
        return true;
    }

    public static class Builder extends AbstractTemplateModel.Builder<AccountTransferModel> {
        private List<Asset<?>> assetsOut;
        private List<Asset<?>> assetsIn;

        public Builder(final Context context) {
            super(context);
        }

        public void setAssetsOut(final List<Asset<?>> assetsOut) {
            this.assetsOut = assetsOut;
        }

        public void setAssetsIn(final List<Asset<?>> assetsIn) {
            this.assetsIn = assetsIn;
        }

        @Override
        public AccountTransferModel build() {
            // Only the payee combo and the amount edit are declared; the payer account field is
            // not part of this block.
            final TemplateBuilder builder = new TemplateBuilder(context)
                    .addBlock(0)
                    .addAccountCombo("payee.account", R.string.payments_payee)
                    .addAmountEdit()
                    .buildBlock();
            // build() is called before getBlocks and getFields are read.
            builder.build();

            // assetsOut and assetsIn are passed as is and stay null unless their setters were
            // called.
            return new AccountTransferModel(context, assetsOut, assetsIn, builder.getBlocks(), builder.getFields(), defaultValues);
        }
    }
}
