/*
 * Builds the form and payload for a petition to repay a loan early, either in full or partially.
 * The builder collects the loan, the paying asset and the customer name. build checks them, fills
 * the default amount, loan name and date, and lays out one block of fields. The model locks every
 * field except the phone and, for a partial repayment, the amount. It then reports the petition
 * code and the fields to send: the form values plus the loan data it holds. In full mode the
 * amount and date come from the loan, and in partial mode the date is today and the remaining
 * amount is sent as well.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.templates.AssetPicker;
import ru.fenrivex.physical.templates.DataBinder;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TDate;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.templates.views.TPhoneEdit;
import ru.fenrivex.physical.ui.widgets.PmPhoneEditField;
import ru.fenrivex.physical.utils.Format;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class LoanAdvancedRepaymentPetition extends AbstractCustomPetitionModel {

    /**
     * These four keys are sent only as petition values carried by the model and have no view on
     * the form.
     */
    private static final String FIELD_LOAN = "loan";
    private static final String FIELD_CUSTOMER_NAME = "FIO";
    private static final String FIELD_CONTRACT = "contract";
    private static final String FIELD_REST_AMOUNT = "restAmount";
    public static final String LOAN_REPAY_EARLY_IBANK = "LOAN_REPAY_EARLY_IBANK";
    public static final String LOAN_PARTIAL_REPAYMENT = "LOAN_PARTIAL_REPAYMENT";
    public static final String FIELD_ACCOUNT = "account";
    public static final String FIELD_AMOUNT = "amount";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_DATE_REPAYMENT = "dateRepayment";
    /**
     * Shown on the form but left out of fillPetitionFields, so it is never sent.
     */
    public static final String DISPLAY_FIELD_LOAN_NAME = "loan_name";
    /**
     * Loan reference in the form "L/<contract number>/<contract date>". For example, contract
     * number "A7" and contract date string d give "L/A7/d".
     */
    private final String loan;
    private final String contract;
    private final String customerName;
    private final String restAmount;
    private final boolean partial;

    public static class Builder extends AbstractTemplateModel.Builder<LoanAdvancedRepaymentPetition> {

        private String loan;
        private String contract;
        private Asset<?> asset;
        private String customerName;
        private boolean partial;
        private String loanName;
        private String restAmount;
        private String amount;
        private Date earlyPaymentDate;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Builds the loan reference with Locale.ROOT, so the format does not depend on the device
         * locale. The early payment amount and remaining amount are kept as strings, and the early
         * payment date is parsed with Format.parseServerDate.
         */
        public void setData(Loan data) {
            this.loanName = data.name;
            this.loan = String.format(Locale.ROOT, "L/%s/%s",
                    data.contractNumber, data.contractDate);
            this.contract = data.contractNumber;

            this.amount = String.valueOf(data.earlyPayment);
            this.restAmount = String.valueOf(data.restAmount);
            this.earlyPaymentDate = Format.parseServerDate(data.earlyPaymentDate);
        }

        public void setAccount(Asset<?> account) {
            this.asset = account;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setPartial(boolean partial) {
            this.partial = partial;
        }

        @Override
        public LoanAdvancedRepaymentPetition build() {
            // setData, setAccount and setCustomerName are required, and a missing one throws
            // IllegalArgumentException. Contract and amounts are not checked here.
            if (loan == null) {
                throw new IllegalArgumentException("loan == null");
            }
            if (asset == null) {
                throw new IllegalArgumentException("asset == null");
            }
            if (customerName == null) {
                throw new IllegalArgumentException("customerName == null");
            }
            if (defaultValues == null) {
                defaultValues = new Bundle();
            }
            // A full repayment pre-fills the loan's early payment amount. A partial one leaves the
            // amount to the user, and the field stays editable.
            if (!partial) {
                defaultValues.putString(FIELD_AMOUNT, amount);
            }
            defaultValues.putString(DISPLAY_FIELD_LOAN_NAME, loanName);

            // The repayment date is today for a partial repayment and the loan's early payment
            // date otherwise, formatted with FORMAT_STANDARD.
            String repaymentDate = Format.FORMAT_STANDARD.format(
                    partial ? new Date() : earlyPaymentDate);
            defaultValues.putString(FIELD_DATE_REPAYMENT, repaymentDate);
            TemplateBuilder templateBuilder = new TemplateBuilder(context);

            // Lays out a single block with id 0; the field order here is the order shown.
            TemplateBuilder.BlockBuilder blockBuilder = templateBuilder.addBlock(0);
            blockBuilder.addEdit(DISPLAY_FIELD_LOAN_NAME, R.string.loan_adv_repayment_name, 0);
            blockBuilder.addAccountCombo(FIELD_ACCOUNT, R.string.loan_adv_repayment_account);
            blockBuilder.addAmountEdit(FIELD_AMOUNT, R.string.loan_adv_repayment_amount, 0);
            blockBuilder.addPhoneEdit(FIELD_PHONE, R.string.loan_adv_repayment_phone);
            blockBuilder.addDate(FIELD_DATE_REPAYMENT, R.string.loan_adv_repayment_date, 0);
            blockBuilder.buildBlock();

            templateBuilder.build();

            return new LoanAdvancedRepaymentPetition(context, asset, templateBuilder.getBlocks(),
                    templateBuilder.getFields(), loan, contract, customerName, restAmount, partial,
                    defaultValues);
        }

    }

    private LoanAdvancedRepaymentPetition(Context context, Asset<?> asset,
                                          List<TemplateBlock> blocks, List<TemplateField> fields,
                                          String loan, String contract, String customerName,
                                          String restAmount, boolean partial, Bundle defaults) {
        super(context, blocks, fields, defaults);
        this.loan = loan;
        this.contract = contract;
        this.customerName = customerName;
        this.restAmount = restAmount;
        this.partial = partial;
        // The account picker is offered only the one asset given to the builder.
        dataBinders.put(FIELD_ACCOUNT, new DataBinder() {
            @Override
            public void bind(TemplateModel model, TemplateView view) {
                ((AssetPicker) view).setAssets(Collections.<Asset<?>>singletonList(asset));
            }
        });
    }

    @Override
    public String getPetitionCode() {
        // The code depends only on the partial flag set at build time.
        return partial ? LOAN_PARTIAL_REPAYMENT : LOAN_REPAY_EARLY_IBANK;
    }

    @Override
    protected void fillPetitionFields(CustomPetitionFields fields) {
        // The first four entries are added by key only, and the rest carry values held by this
        // model. The remaining amount is added only in partial mode.
        fields.add(FIELD_ACCOUNT)
                .add(FIELD_AMOUNT)
                .add(FIELD_PHONE)
                .add(FIELD_DATE_REPAYMENT)
                .add(FIELD_CUSTOMER_NAME, customerName)
                .add(FIELD_LOAN, loan)
                .add(FIELD_CONTRACT, contract);
        if (partial) {
            fields.add(FIELD_REST_AMOUNT, restAmount);
        }
    }

    @Override
    protected void onLayoutCreated(ViewGroup root) {
        // The loan name is display-only: its visibility flags are set to 0 and input is disabled.
        TEdit fieldName = (TEdit) getViewByFieldName(DISPLAY_FIELD_LOAN_NAME);
        fieldName.setVisibilityFlags(0);
        fieldName.setUserInteractionEnabled(false);
        TemplateView fieldAccount = getViewByFieldName(FIELD_ACCOUNT);
        fieldAccount.setUserInteractionEnabled(false);
        TAmount fieldAmount = (TAmount) getViewByFieldName(FIELD_AMOUNT);
        fieldAmount.setAssetFieldName(FIELD_ACCOUNT);
        // The amount can be edited only in partial mode; in full mode it keeps the pre-filled
        // early payment amount.
        fieldAmount.setUserInteractionEnabled(partial);
        TPhoneEdit fieldPhone = (TPhoneEdit) getViewByFieldName(FIELD_PHONE);
        fieldPhone.setValueFormatter(new PmPhoneEditField.ValueFormatter(true));
        TDate fieldDate = (TDate) getViewByFieldName(FIELD_DATE_REPAYMENT);
        // The date stays fixed at the value chosen in build.
        fieldDate.setUserInteractionEnabled(false);
    }

    @Override
    public Asset<?> getSelectedAsset() {
        TemplateView fieldAccount = getViewByFieldName(FIELD_ACCOUNT);
        if (fieldAccount instanceof AssetPicker) {
            return ((AssetPicker) fieldAccount).getSelectedAsset();
        }
        return null;
    }

}
