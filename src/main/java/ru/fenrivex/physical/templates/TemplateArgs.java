/*
 * Collects payment-form values as string entries of an Android Bundle, under keys such as
 * "payer.account", "payee.account", "amount", "purpose" and the tax and SBP keys. Static factories
 * make a one-key bundle from an account, card, deposit, loan or metal account. The instance
 * methods each return this, so a caller can seed from an existing bundle, add values from a
 * payment or a GISGMP charge, and finish with build(). Every write goes through putValue, so a
 * later write to the same key replaces an earlier one, and the order of calls decides which value
 * wins.
 */
package ru.fenrivex.physical.templates;

import android.os.Bundle;
import android.text.TextUtils;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.api.data.MetalAccount;
import ru.fenrivex.physical.utils.JsonToXmlMapping;
import ru.isfront.api.model.AbstractPayment;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.CurrencyExchangePayment;
import ru.isfront.api.model.Customer;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Field;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.Payee;
import ru.isfront.api.model.Payer;
import ru.isfront.api.model.Payment;
import ru.isfront.api.model.SbpData;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpCharge;

public class TemplateArgs {

    /**
     * build() hands out this same instance, not a copy, so writes made after build() still show in
     * the returned bundle.
     */
    private final Bundle mBundle;

    /**
     * Параметры шаблона для оплаты с указанного вклада
     *
     * @param deposit счет вклада
     * @return Bundle
     */
    public static Bundle payer(Deposit deposit) {
        return new TemplateArgs().putPayer(deposit.account).build();
    }

    public static Bundle payer(Account account) {
        return new TemplateArgs().putPayer(account).build();
    }

    public static Bundle payer(Card card) {
        return new TemplateArgs().putPayer(card).build();
    }

    public static Bundle payee(Account account) {
        return new TemplateArgs().putPayee(account).build();
    }

    public static Bundle payee(Card card) {
        return new TemplateArgs().putPayee(card).build();
    }

    public static Bundle payee(Deposit deposit) {
        return new TemplateArgs().putPayee(deposit.account).build();
    }

    public static Bundle payee(LoanCard card) {
        return new TemplateArgs().putPayee(card.pan).build();
    }

    public static Bundle payee(Loan loan) {
        return new TemplateArgs().putPayee(loan.repaymentAccount)
                                 .putValue("@@charge", "true")
                                 .build();
    }

    public static Bundle payee(MetalAccount account) {
        return new TemplateArgs().putPayee(account.account.number)
                                 .build();
    }

    public static Bundle payer(MetalAccount account) {
        return new TemplateArgs().putPayer(account.account.number)
                                 .build();
    }

    public TemplateArgs() {
        this(null);
    }

    /**
     * The caller's entries are copied into a fresh bundle by putAll, so later puts here do not
     * change args; null gives an empty bundle.
     */
    public TemplateArgs(Bundle args) {
        mBundle = new Bundle();
        putBundle(args);
    }

    public TemplateArgs putBundle(Bundle args) {
        if (args != null) {
            mBundle.putAll(args);
        }
        return this;
    }

    public TemplateArgs putPayer(Account account) {
        return putPayer(account.number);
    }

    public TemplateArgs putPayer(Card card) {
        return putPayer(card.id);
    }

    public TemplateArgs putPayer(String accountNumber) {
        return putValue("payer.account", accountNumber);
    }

    public TemplateArgs putPayee(Account account) {
        return putPayee(account.number);
    }

    public TemplateArgs putPayee(Card card) {
        return putPayee(card.id);
    }

    public TemplateArgs putPayee(String accountNumber) {
        return putValue("payee.account", accountNumber);
    }

    public TemplateArgs putAmount(String amount) {
        return putValue("amount", amount);
    }

    /**
     * String.valueOf turns 1500.5 into "1500.5" and a null Double into the text "null".
     */
    public TemplateArgs putAmount(Double amount) {
        return putValue("amount", String.valueOf(amount));
    }

    /**
     * The payment must be a Payment at run time because it is cast below; the payer and payee
     * parts are each optional.
     */
    public TemplateArgs put(AbstractPayment payment) {
        // payer
        Payer payer = payment.payer;
        if (payer != null) {
            if (payer.account != null) {
                putPayer(payer.account.number);
            }
            // Both writes use the key "payer.account", so when the payer has an account and also a
            // non-empty card id, the card id is what stays stored.
            if (payer.card != null && !TextUtils.isEmpty(payer.card.id)) {
                putPayer(payer.card.id);
            }
        }

        // payee
        Payee payee = payment.payee;
        if (payee != null) {
            // For the payee an account wins over a card, and the account's bank must be non-null
            // because both the BIC and the correspondent account are read from it.
            if (payee.account != null) {
                putPayee(payee.account.number);
                putValue("payee.account.bank.bic", payee.account.bank.bic);
                putValue("payee.bankCorrespondentAccount", payment.payee.account.bank.getCorrAccount());
            } else if (payee.card != null) {
                putPayee(payee.card.id);
            }

            putValue("payee.name", payee.name);
            putValue("payee.inn", payee.inn);
            putValue("payee.kpp", payee.kpp);
            if (!TextUtils.isEmpty(payee.phone)) {
                putValue("payeePhone", payee.phone);
            }
        }

        // taxInfo
        if (payment.taxInfo != null) {
            putValue("tax.status", payment.taxInfo.status);
            putValue("tax.kbk", payment.taxInfo.kbk);
            putValue("tax.okato", payment.taxInfo.okato);
            putValue("tax.reason_code", payment.taxInfo.reasonCode);
            putValue("tax.document_number", payment.taxInfo.documentNumber);
            putValue("tax.document_date", payment.taxInfo.documentDate);
            putValue("tax.period", payment.taxInfo.period);
        }

        Payment p = (Payment) payment;
        // sbp data
        SbpData sbpData = p.sbpData;
        if (sbpData != null) {
            if ("qr".equalsIgnoreCase(p.origin)) {
                putValue("payeeName", sbpData.counterpartyName);
                putValue("bankName", p.bankSystemId);
                putValue("message", payment.purpose);
                putValue("qrcId", sbpData.typeValue);
                putValue("qrcType", sbpData.typeId);
                putValue("redirectUrl", p.sbpData.redirectUrl);
                putValue("subscriptionPurpose", p.sbpData.subscriptionPurpose);
            } else {
                //SBPэлемент имеет данные, на основе которых запускаем оплату по СБП
                putValue("purpose", "");
                // typeValue must be non-null here; a leading "00" is removed once, so
                // "0079001234567" becomes "79001234567", while "79001234567" is kept as is.
                String typeValue = sbpData.typeValue;
                // убираем лишние нули из номера получателя
                putValue("phone", typeValue.startsWith("00") ? typeValue.replaceFirst("00", "") : typeValue);
                putValue("purpose", sbpData.message);
                putValue("sbpPayeeBankId", sbpData.counterpartyBankSbpId);
            }
        }

        putAmount(payment.amount);
        // fkUid takes uin here; putPayment later overwrites it with uip.
        putValue("fkUid", payment.uin);
        // This runs after the SBP branch; except for a non-QR SBP payment, the stored "purpose" is
        // payment.purpose, even when that is null.
        if (sbpData == null || "qr".equalsIgnoreCase(p.origin)) {
            putValue("purpose", payment.purpose);
        }

        // For a currency exchange the amount is also written as debitAmount through toString, so
        // the amount must be non-null in that case.
        if (payment instanceof CurrencyExchangePayment) {
            putValue("debitAmount", ((CurrencyExchangePayment) payment).amount.toString());
        }
        return this;
    }

    /**
     * Fills the same keys as put(AbstractPayment) from a GISGMP charge and adds the payer INN and
     * KPP taken from the session's current customer, which must exist.
     */
    public TemplateArgs put(GisgmpCharge charge) {

        Payer payer = new Payer();
        Customer customer = App.core().getSession().getCurrentCustomer();
        // A null or empty INN is stored as "", and a null or empty KPP as "0".
        payer.inn = !TextUtils.isEmpty(customer.inn) ? customer.inn : "";
        payer.kpp = !TextUtils.isEmpty(customer.kpp) ? customer.kpp : "0";

        putValue("payer.inn", payer.inn);
        putValue("payer.kpp", payer.kpp);

        // payee
        final Payee payee = JsonToXmlMapping.jsonCounterpartyToPaymentPayee(charge.payee);
        // Unlike put(AbstractPayment), a non-empty card id wins over an account here, and no
        // correspondent account is written.
        if (payee.card != null && payee.card.id != null && !payee.card.id.isEmpty()) {
            putPayee(payee.card.id);
        } else if (payee.account != null) {
            putPayee(payee.account.number);
            putValue("payee.account.bank.bic", payee.account.bank.bic);
        }

        putValue("payee.name", payee.name);
        putValue("payee.inn", payee.inn);
        putValue("payee.kpp", payee.kpp);
        if (!TextUtils.isEmpty(payee.phone)) {
            putValue("payeePhone", payee.phone);
        }

        // taxInfo
        if (charge.tax != null) {
            putValue("tax.status", charge.tax.status);
            putValue("tax.kbk", charge.tax.kbk);
            putValue("tax.okato", charge.tax.okato);
            putValue("tax.reason_code", charge.tax.reasonCode);
            putValue("tax.document_number", charge.tax.documentNumber);
            putValue("tax.document_date", charge.tax.documentDate);
            putValue("tax.period", charge.tax.period);
        }
        // A discount amount, when present, replaces the amount to pay.
        if (charge.discountAmount != null) {
            putAmount(charge.discountAmount);
        } else {
            putAmount(charge.amountToPay);
        }
        putValue("fkUid", charge.uin);
        putValue("purpose", charge.purpose);
        return this;
    }

    /**
     * Order matters: put() runs first, then payment fields may overwrite any key it set, and fkUid
     * is finally replaced by uip.
     */
    public TemplateArgs putPayment(Payment payment) {
        put(payment);
        if ("editable".equals(payment.state)) {
            putValue("@@payment_id", payment.id);
        }
        if (payment.paymentFields != null) {
            for (Field field : payment.paymentFields) {
                putValue(field.name, field.text);
            }
        }
        putValue("fkUid", payment.uip);
        return this;
    }

    public TemplateArgs putCharge(GisgmpCharge charge) {
        put(charge);
        putValue("@@charge", "true");
        return this;
    }

    /**
     * This is the only write into the bundle; a null value is stored as a null mapping under name,
     * replacing any earlier value.
     */
    public TemplateArgs putValue(String name, String value) {
        mBundle.putString(name, value);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }

}
