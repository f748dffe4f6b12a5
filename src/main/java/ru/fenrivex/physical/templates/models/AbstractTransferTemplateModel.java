/*
 * Builds the edit-template request for a transfer form from its current state. It reads the
 * amount, the payer from the selected asset, the purpose, the payee and bank details and the tax
 * details from the form's fields by name. Only getEditPaymentTemplate is added here; the remaining
 * behaviour comes from AbstractTemplateModel and subclasses.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import ru.fenrivex.physical.api.assets.Asset;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public abstract class AbstractTransferTemplateModel extends AbstractTemplateModel {

    protected AbstractTransferTemplateModel(final Context context,
                                         final List<TemplateBlock> blocks,
                                         final List<TemplateField> fields,
                                         final Bundle defaultValues) {
        super(context, blocks, fields, defaultValues);
    }

    @Override
    public EditPaymentTemplateRequest.Template getEditPaymentTemplate() {
        final EditPaymentTemplateRequest.Template tmpl = new EditPaymentTemplateRequest.Template();
        tmpl.amount = getAmountNumeric();

        final Asset asset = getSelectedAsset();

        // With no asset selected, tmpl.payer is never assigned, so the template carries no payer.
        if (asset != null) {
            tmpl.payer = new EditPaymentTemplateRequest.Template.Payer();
            final Payer payer = asset.payer();
            tmpl.payer.account = payer.account;
            tmpl.payer.card    = payer.card;
        }

        tmpl.purpose = getFieldValue(FIELD_PURPOSE);

        final EditPaymentTemplateRequest.Template.Payee payee = new EditPaymentTemplateRequest.Template.Payee();
        // The raw text of the "payee.account" field is wrapped into an Account. The bank
        // correspondent account is read by its literal field name because no constant exists for
        // it.
        payee.account = new Account(getFieldValue("payee.account"));
        payee.kpp = getFieldValue(FIELD_PAYEE_KPP);
        payee.inn = getFieldValue(FIELD_PAYEE_INN);
        payee.name = getFieldValue(FIELD_PAYEE_NAME);
        payee.bank = new EditPaymentTemplateRequest.Template.Payee.Bank();
        payee.bank.bic = getFieldValue(FIELD_PAYEE_BANK_BIC);
        payee.bank.corrAcc = getFieldValue("payee.bankCorrespondentAccount");
        tmpl.payee = payee;

        // The tax block is always attached and filled from whatever the tax fields hold, whether
        // or not the form shows them.
        final EditPaymentTemplateRequest.Template.Tax tax = new EditPaymentTemplateRequest.Template.Tax();

        tax.status = getFieldValue(FIELD_TAX_STATUS);
        tax.kbk = getFieldValue(FIELD_TAX_KBK);
        tax.oktmo = getFieldValue(FIELD_TAX_CODE_OKTMO);
        tax.reasonCode = getFieldValue(FIELD_TAX_REASON);
        tax.period = getFieldValue(FIELD_TAX_PERIOD);
        tax.docNumber = getFieldValue(FIELD_TAX_DOC_NUMBER);
        tax.docDate = getFieldValue(FIELD_TAX_DOC_DATE);

        tmpl.tax = tax;

        return tmpl;
    }
}
