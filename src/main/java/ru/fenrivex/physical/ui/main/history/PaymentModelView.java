/*
 * Prepares the display values for one payment row once, when the view is built, so that binding
 * only copies them. Direction comes from whether the model is an Inpayment, and it sets both the
 * amount sign and which party is shown as the counterparty. icon and stateColor stay mutable
 * because the presenter fills them in after construction using a context.
 */
package ru.fenrivex.physical.ui.main.history;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import ru.fenrivex.physical.documents.IDocumentSpec;
import ru.fenrivex.physical.documents.specs.SbpQrTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpTransferSpec;
import ru.fenrivex.physical.templates.models.AbstractTemplateModel;
import ru.fenrivex.physical.ui.base.ModelView;
import ru.fenrivex.physical.utils.Drawables;
import ru.fenrivex.physical.utils.Format;
import ru.fenrivex.physical.utils.Strings;
import ru.isfront.api.model.Inpayment;
import ru.isfront.api.model.Payment;

public class PaymentModelView extends ModelView<Payment> {
    public final String date;
    public final String purpose;
    public final String counterparty;
    public final String amount;
    public final boolean income;
    public final String stateDesc;

    @DrawableRes
    public final int stateIcon;

    public Drawable icon;

    @ColorInt
    public int stateColor;

    public PaymentModelView(Payment model, IDocumentSpec spec) {
        super(model);

        date = Format.toHumanDate(model.date);
        purpose = model.purpose;
        income = model instanceof Inpayment;
        // Processed SBP and SBP QR transfers get their own state text; every other case maps the
        // raw state.
        if ((spec instanceof SbpTransferSpec || spec instanceof SbpQrTransferSpec) && "processed".equals(model.state))
            stateDesc = Strings.getSbpProcessedPaymentStateDescRes();
        else
            stateDesc = Strings.getPaymentStateDescRes(model.state);
        stateIcon = Drawables.getPaymentStateIcon(model.state, false);

        String cpName;

        // For incoming payments, the SBP counterparty name wins if present. Otherwise the payer
        // name is used, passed through hideSurname when the payer account counts as physical.
        if (income) {
            if (model.sbpData != null) {
                cpName = model.sbpData.counterpartyName;
            } else {
                boolean isPayerHuman = AbstractTemplateModel.isPhysical(model.payer.account.number);
                if (isPayerHuman)
                    cpName = Strings.hideSurname(model.payer.name);
                else
                    cpName = model.payer.name;
            }
        } else {
            // For outgoing payments the name starts as payee.actualName. An SBP name replaces it;
            // otherwise an empty name falls back to payee.name, and a physical payee's name is
            // then passed through hideSurname.
            cpName = model.payee.actualName;
            if (model.sbpData != null) {
                cpName = model.sbpData.counterpartyName;
            } else {
                boolean isPayeeHuman = AbstractTemplateModel.isPhysical(model.payee.account.number);
                if (isPayeeHuman) {
                    if (TextUtils.isEmpty(cpName))
                        cpName = model.payee.name;

                    cpName = Strings.hideSurname(cpName);
                } else {
                    if (TextUtils.isEmpty(cpName))
                        cpName = model.payee.name;
                }
            }
        }
        counterparty = cpName;
        // For example, an incoming payment renders as "+ " followed by the formatted amount and
        // currency, and an outgoing one as "- ".
        amount = (income ? "+ " : "- ") + Format.amount(model.amount, model.currency);
    }

    public String getNumber() {
        return model.number;
    }

    /**
     * The hash is derived from the payment id alone, so two views of the same payment hash alike.
     */
    @Override
    public int hashCode() {
        return model.id.hashCode();
    }
}
