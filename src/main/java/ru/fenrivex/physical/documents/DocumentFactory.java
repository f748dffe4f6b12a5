package ru.fenrivex.physical.documents;

import android.os.Bundle;
import android.text.TextUtils;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.data.Templates;
import ru.fenrivex.physical.documents.specs.AccountTransferSpec;
import ru.fenrivex.physical.documents.specs.BankTemplateSpec;
import ru.fenrivex.physical.documents.specs.BudgetTransferSpec;
import ru.fenrivex.physical.documents.specs.CurrencyExchangeSpec;
import ru.fenrivex.physical.documents.specs.ExternalTransferSpec;
import ru.fenrivex.physical.documents.specs.InternalTransferSpec;
import ru.fenrivex.physical.documents.specs.InternalTransferSpecLegacy;
import ru.fenrivex.physical.documents.specs.SbpQrTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.documents.specs.TransferByCardSpec;
import ru.fenrivex.physical.documents.specs.TransferByPhoneSpec;
import ru.fenrivex.physical.templates.TemplateArgs;
import ru.fenrivex.physical.templates.models.TransferByCardModel;
import ru.fenrivex.physical.templates.models.TransferByPhoneModel;
import ru.fenrivex.physical.utils.Drawables;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.Template;
import ru.isfront.api.model.TemplateCategory;

/**
 * Maps server payments and customer templates to the document kinds that repeat them.
 */
public final class DocumentFactory {

    /** Payment.typeCode of a transfer between the customer's own accounts and cards. */
    private static final String TYPE_ACCOUNT_TRANSFER = "account_transfer";
    /** Payment.typeCode of a transfer to a bank client by account, the legacy way. */
    private static final String TYPE_INTERNAL_TRANSFER = "internal_transfer";
    /** Payment.typeCode of a transfer to a bank client's (corporate) account. */
    private static final String TYPE_CORPORATE_TRANSFER = "corporate_transfer";

    private DocumentFactory() {
    }

    /**
     * In this order: SBP transfers (by QR when the payment came from a QR code), currency
     * exchanges, payments by a bank template (they carry its id as paymentTypeId), transfers by
     * card number or phone (their petition code as typeCode), budget payments (they carry tax
     * info), the type codes above, and otherwise a transfer by requisites.
     */
    public static IDocumentSpec getDocumentSpec(Payment payment) {
        if (payment.sbpData != null) {
            return "qr".equalsIgnoreCase(payment.origin) ? new SbpQrTransferSpec() : new SbpTransferSpec();
        }
        if (payment instanceof CurrencyExchangePayment) {
            return new CurrencyExchangeSpec();
        }
        if (!TextUtils.isEmpty(payment.paymentTypeId)) {
            return new BankTemplateSpec();
        }
        if (TransferByCardModel.PETITION_CODE.equals(payment.typeCode)) {
            return new TransferByCardSpec();
        }
        if (TransferByPhoneModel.PETITION_CODE.equals(payment.typeCode)) {
            return new TransferByPhoneSpec();
        }
        if (payment.taxInfo != null) {
            return new BudgetTransferSpec();
        }
        if (TYPE_ACCOUNT_TRANSFER.equals(payment.typeCode)) {
            return new AccountTransferSpec();
        }
        if (TYPE_INTERNAL_TRANSFER.equals(payment.typeCode)) {
            return new InternalTransferSpecLegacy();
        }
        if (TYPE_CORPORATE_TRANSFER.equals(payment.typeCode)) {
            return new InternalTransferSpec();
        }
        return new ExternalTransferSpec();
    }

    /**
     * A new document of the payment's kind, filled from the payment; defaultValues (may be null)
     * are overwritten by the payment's values.
     */
    public static IDocument fromPayment(Payment payment, Bundle defaultValues) {
        IDocumentSpec spec = getDocumentSpec(payment);
        Bundle args = new TemplateArgs(defaultValues).putPayment(payment).build();
        if (spec instanceof BankTemplateSpec) {
            return ((BankTemplateSpec) spec).createDocument(payment.paymentTypeId, args);
        }
        return spec.createDocument(args);
    }

    /**
     * Card transfer templates open the transfer by card number; any other template repeats its
     * payment.
     */
    public static IDocument fromCustomerTemplate(Template template, Bundle defaultValues) {
        if (TransferByCardModel.PETITION_CODE.equals(template.codePetition)) {
            TemplateArgs args = new TemplateArgs(defaultValues);
            if (template.payment != null) {
                args.putPayment(template.payment);
            }
            return new TransferByCardSpec().createDocument(args.build());
        }
        return fromPayment(template.payment, defaultValues);
    }

    /**
     * Icon of the bank template's category in the catalogue; 0 when the template or its category
     * is not in the loaded catalogue.
     */
    public static int getBankTemplateIcon(String paymentTypeId) {
        TemplateCategory category = findCategory(paymentTypeId);
        return category == null ? 0 : Drawables.getTemplateIcon(category);
    }

    public static int getBankTemplateRecentsIcon(String paymentTypeId) {
        TemplateCategory category = findCategory(paymentTypeId);
        return category == null ? 0 : Drawables.getRecentPaymentIcon(category);
    }

    public static int getBankTemplateHistoryIcon(String paymentTypeId) {
        TemplateCategory category = findCategory(paymentTypeId);
        return category == null ? 0 : Drawables.getHistoryPaymentIcon(category);
    }

    /**
     * Looks in the catalogue the session has loaded; nothing is requested from the server.
     */
    private static TemplateCategory findCategory(String paymentTypeId) {
        Templates templates = App.core().getSession().templates().get();
        if (templates == null || paymentTypeId == null) {
            return null;
        }
        Template template = templates.getTemplateById(paymentTypeId);
        return template == null || template.categoryId == null ? null : templates.categories.get(template.categoryId);
    }
}
