package ru.fenrivex.physical.documents;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.documents.specs.SbpBankSettingsSpec;
import ru.fenrivex.physical.documents.specs.SbpQrTransferSpec;
import ru.fenrivex.physical.documents.specs.SbpSettingsSpec;
import ru.fenrivex.physical.ui.sbp.SbpC2CVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpQrVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpVerifyFragment;
import ru.fenrivex.physical.ui.sbp.SbpaySettingsVerifyFragment;
import ru.isfront.api.http.EditPaymentTemplateRequest;
import ru.isfront.api.model.TemplateControl;

/**
 * A created, not yet signed document as the signing and result screens show it: the document it
 * belongs to, the server id, amounts, assets and the rows to list.
 */
public class DocumentDraft {

    /** Petition code of the SBPay wallet phone confirmation. */
    private static final String SBPAY_CONFIRM_PHONES = "sbpay_confirm_reg_phones";

    public IDocument document;
    /** Server id of the created payment or petition; null when the server gave none. */
    public String paymentId;
    public double amount;
    /** Debit amount in roubles, when it differs from the amount; null otherwise. */
    public Double debitAmount;
    public Asset<?> payerAsset;
    public Asset<?> payeeAsset;
    public Date scheduleDate;
    public final Icon icon = new Icon();
    public final List<Field> fields = new ArrayList<>();
    public List<TemplateControl> fee;
    public boolean isShowFee = true;
    public boolean fingerprintSignRequired;
    /** Template the result screen may save; null when the document gives none. */
    public EditPaymentTemplateRequest.Template editPaymentTemplate;
    /** Code of a JSON petition; null for documents of the IsFront API. */
    public String petitionCode;
    /** Petition state and its text after signing a JSON petition. */
    public String state;
    public String stateInfo;

    /**
     * The phone confirmation screen this draft needs before it can be signed: the SBPay wallet
     * confirmation, the SBP QR payment, the SBP settings, and otherwise the SBP transfer.
     */
    public Fragment getPhoneVerifyFragment() {
        if (SBPAY_CONFIRM_PHONES.equals(petitionCode)) {
            return SbpaySettingsVerifyFragment.newInstance(this);
        }
        IDocumentSpec spec = document == null ? null : document.getDocumentSpec();
        if (spec instanceof SbpQrTransferSpec) {
            return SbpQrVerifyFragment.newInstance(this);
        }
        if (spec instanceof SbpBankSettingsSpec || spec instanceof SbpSettingsSpec) {
            return SbpVerifyFragment.newInstance(this);
        }
        return SbpC2CVerifyFragment.newInstance(this);
    }

    public static Field.Builder createField(String name) {
        return new Field.Builder(name);
    }

    /**
     * Payment logo: a URL wins over a drawable resource; 0 means no resource.
     */
    public static class Icon {
        public String url;
        public int resource;
    }

    /**
     * One row of the document: server name, raw value, label and the value as shown.
     */
    public static class Field {
        public final String name;
        public final String value;
        public final String label;
        public final String prettyValue;

        public Field(String name, String value, String label, String prettyValue) {
            this.name = name;
            this.value = value;
            this.label = label;
            this.prettyValue = prettyValue;
        }

        /**
         * A field with neither a value nor a shown value has nothing to list.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(value) && TextUtils.isEmpty(prettyValue);
        }

        public static class Builder {
            private final String name;
            private String value;
            private String label;
            private String prettyValue;

            Builder(String name) {
                this.name = name;
            }

            public Builder value(String value) {
                this.value = value;
                return this;
            }

            public Builder label(String label) {
                this.label = label;
                return this;
            }

            public Builder prettyValue(String prettyValue) {
                this.prettyValue = prettyValue;
                return this;
            }

            /**
             * Without a shown value the raw value is shown.
             */
            public Field build() {
                return new Field(name, value, label, prettyValue != null ? prettyValue : value);
            }

            public Field addTo(Collection<? super Field> target) {
                Field field = build();
                target.add(field);
                return field;
            }
        }
    }
}
