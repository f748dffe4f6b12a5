/*
 * Builds a loan-issue petition form from a list of loan settings plus purpose and insurance
 * options, and sends it under a fixed petition code. The Builder turns the settings into loan-type
 * combo items and lays out one block holding the type, amount, term, purpose, insurance, phone,
 * email, notification channel and agreement checkbox. At run time, picking a loan type refills the
 * term combo from that type's settings, and picking a term sets the amount's lower and upper
 * bounds from the matching term. When the petition is sent, the account and guarantee go with
 * fixed values and the agreement checkbox is turned into "1" or "0".
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TCheckBox;
import ru.fenrivex.physical.templates.views.TCombo;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.fenrivex.physical.ui.main.products.loans.calc.LoanUtils;
import ru.isfront.api.http.LoanCalcSettingsResponse;
import ru.isfront.api.model.LoanSettings;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateControl.Item;
import ru.isfront.api.model.TemplateField;

import spike.i.I;

public class LoanOpeningPetition extends AbstractCustomPetitionModel {

	public static final String PETITION_CODE = "LOAN_ISSUE_FL";

	public static final String FIELD_LOAN_TYPE = "credit";
	public static final String FIELD_AMOUNT = "sum";
	private static final String FIELD_ACCOUNT = "account";
	public static final String FIELD_TERM = "srok";
	public static final String FIELD_PURPOSE = "aim";
	public static final String FIELD_EMAIL = "mail";
	public static final String FIELD_MOBILE_PHONE = "nomer_mob";
	private static final String FIELD_GUARANTEE = "guarantee";
	public static final String FIELD_NOTIFICATION = "way";
	public static final String FIELD_INSURANCE = "provide";
	public static final String FIELD_AGREEMENT = "accept";

	/**
	 * Kept so that the term list and the amount bounds can be looked up again each time the
	 * selection changes.
	 */
	private final List<LoanSettings> loanSettings;

	private TCombo fieldLoanType;
	private TCombo fieldTerm;
	private TAmount fieldAmount;
	private TCheckBox fieldAgreement;

	private LoanOpeningPetition(@NonNull Context context,
	                            @NonNull List<LoanSettings> loanSettings,
	                            @NonNull List<TemplateBlock> blocks,
	                            @NonNull List<TemplateField> fields,
	                            @Nullable Bundle defaultValues) {
		super(context, blocks, fields, defaultValues);
		this.loanSettings = loanSettings;
	}

	@Override
	protected void fillPetitionFields(@NonNull CustomPetitionFields fields) {
		// Account is always sent empty and guarantee always as "0"; neither field has a view in
		// the form. The agreement value comes from fieldAgreement, so this must run after
		// onLayoutCreated.
		fields
				.add(FIELD_LOAN_TYPE)
				.add(FIELD_ACCOUNT, "")
				.add(FIELD_AMOUNT)
				.add(FIELD_PURPOSE)
				.add(FIELD_INSURANCE)
				.add(FIELD_TERM)
				.add(FIELD_NOTIFICATION)
				.add(FIELD_MOBILE_PHONE)
				.add(FIELD_EMAIL)
				.add(FIELD_GUARANTEE, "0")
				.add(FIELD_AGREEMENT, fieldAgreement.getBooleanValue() ? "1" : "0");
	}

	@NonNull
	@Override
	public String getPetitionCode() {
		return PETITION_CODE;
	}

	@Override
	protected void onLayoutCreated(ViewGroup root) {
		fieldAmount = (TAmount) getViewByFieldName(FIELD_AMOUNT);
		// The amount currency is fixed to RUB whatever loan type is selected.
		fieldAmount.setCurrency("RUB");
		fieldLoanType = (TCombo) getViewByFieldName(FIELD_LOAN_TYPE);
		fieldTerm = (TCombo) getViewByFieldName(FIELD_TERM);
		fieldAgreement = (TCheckBox) getViewByFieldName(FIELD_AGREEMENT);

		TEdit fieldEmail = (TEdit) getViewByFieldName(FIELD_EMAIL);
		// Sets an email-address input type on the email field's EditText.
		fieldEmail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	@Override
	public void dispatchValueChanged(@NonNull String pName, @Nullable String pValue) {
		// The dependent fields are updated before the change goes on to the base handling; other
		// field names skip straight to it.
		switch (pName) {
			case FIELD_LOAN_TYPE: {
				updateTerms();
				break;
			}
			case FIELD_TERM: {
				updateMinAmount();
				break;
			}
		}
		super.dispatchValueChanged(pName, pValue);

	}

	/**
	 * Needs both a loan type and a term to be selected; otherwise the amount bounds stay as they
	 * were.
	 */
	private void updateMinAmount() {
		final Item loanType = fieldLoanType.getSelectedItem();
		final Item term = fieldTerm.getSelectedItem();

		if (loanType != null && term != null) {
			I.wrap(loanSettings)
					.maybi()
					.first(it -> it.id.equals(loanType.value))
					.map(it -> {
						// The term item's value is the text that getTerms built with
						// String.valueOf from the time's integer value, so parsing it back gives
						// the number to compare, for example "12" becomes 12.
						final Integer value = Integer.valueOf(term.value);
						return I.of(it.times)
								.first(it2 -> value.equals(it2.value));
					})
					.then(time -> {
						// Only the first amount range of the matched term is used, and its min and
						// max become the bounds of the amount field.
						final LoanSettings.Time.Amount amount = time.amounts.get(0);
						fieldAmount.setValueLowerBound(amount.min);
						fieldAmount.setValueUpperBound(amount.max);
					});
		}
	}

	private void updateTerms() {
		// Guards against a change arriving before onLayoutCreated has assigned fieldTerm.
		if (fieldTerm == null) return;
		final Item loanType = fieldLoanType.getSelectedItem();

		if (loanType != null) {
			// The term combo is created with no items in the Builder, so this is where it gets its
			// list: the terms of the setting whose id matches the selected type's value. With no
			// type selected the list is cleared.
			fieldTerm.setComboItems(
					I.wrap(loanSettings)
							.flattenFirst(it -> it.id.equals(loanType.value), this::getTerms));
		} else {
			fieldTerm.setComboItems(Collections.emptyList());
		}
	}

	@NonNull
	private List<Item> getTerms(@Nullable LoanSettings loanSettings) {
		// A null setting gives an empty term list.
		if (loanSettings == null) return Collections.emptyList();

		// Each term becomes an item whose value is the term number as text and whose label is
		// formatted by LoanUtils.
		return I.wrap(loanSettings.times)
				.map(it ->
						 new Item(
								 String.valueOf(it.value),
								 LoanUtils.getFormattedLoanSettingsTime(getContext(), it)))
				.toList();
	}

	public static class Builder extends AbstractTemplateModel.Builder<LoanOpeningPetition> {

		/**
		 * All three lists start empty, so build succeeds even when a setter is never called.
		 */
		private List<LoanSettings> loanSettings = Collections.emptyList();
		private List<Item> listPurpose = Collections.emptyList();
		private List<Item> listInsurance = Collections.emptyList();

		public Builder(@NonNull Context context) {
			super(context);
		}

		public void setLoanSettings(@NonNull List<LoanSettings> loanSettings) {
			this.loanSettings = loanSettings;
		}

		/**
		 * Each purpose option becomes a combo item, using its value as the item value and its desc
		 * as the label.
		 */
		public void setListPurpose(@NonNull List<LoanCalcSettingsResponse.CreditClaim.Value> listPurpose) {
			this.listPurpose = new ArrayList<>(listPurpose.size());
			for (LoanCalcSettingsResponse.CreditClaim.Value purpose : listPurpose) {
				this.listPurpose.add(new Item(purpose.value, purpose.desc));
			}
		}

		/**
		 * Converts the insurance options the same way as the purpose list.
		 */
		public void setListInsurance(@NonNull List<LoanCalcSettingsResponse.CreditClaim.Value> listInsurance) {
			this.listInsurance = new ArrayList<>(listInsurance.size());
			for (LoanCalcSettingsResponse.CreditClaim.Value insurance : listInsurance) {
				this.listInsurance.add(new Item(insurance.value, insurance.desc));
			}
		}

		@NonNull
		@Override
		public LoanOpeningPetition build() {
			if (loanSettings == null) throw new IllegalArgumentException("loanSettings == null");
			if (listPurpose == null) throw new IllegalArgumentException("listPurpose == null");
			if (listInsurance == null) throw new IllegalArgumentException("listInsurance == null");

			// Loan-type items use each setting's id as the value, which is the value that
			// updateTerms and updateMinAmount match against the setting id.
			final List<Item> items = new ArrayList<>(loanSettings.size());
			for (LoanSettings it : loanSettings) {
				items.add(new Item(it.id, it.name));
			}

			// The notification channel codes are "0" for SMS, "1" for email and "2" for internet
			// bank.
			final List<Item> listNotification = new ArrayList<>(3);
			listNotification.add(new Item("0", context.getString(R.string.loan_issue_ntf_sms)));
			listNotification.add(new Item("1", context.getString(R.string.loan_issue_ntf_email)));
			listNotification.add(new Item("2", context.getString(R.string.loan_issue_ntf_ibank)));

			final TemplateBuilder builder = new TemplateBuilder(context)
					.addBlock(0)
					.addComboNoKey(FIELD_LOAN_TYPE, R.string.loan_issue_type, items)
					.addAmountEdit(FIELD_AMOUNT, R.string.payments_amount, 0)
					.addComboNoKey(FIELD_TERM, R.string.loan_issue_term, null)
					.addComboNoKey(FIELD_PURPOSE, R.string.loan_issue_purpose, listPurpose)
					.addComboNoKey(FIELD_INSURANCE, R.string.loan_issue_insurance, listInsurance)
					.addPhoneEdit(FIELD_MOBILE_PHONE, R.string.loan_issue_mobile_phone)
					.addEdit(FIELD_EMAIL, R.string.loan_issue_email, 0, AbstractTemplateModel.Rules.notEmpty(context))
					.addComboNoKey(FIELD_NOTIFICATION, R.string.loan_issue_ntf, listNotification)
					.addCheckboxTrue(FIELD_AGREEMENT, R.string.loan_issue_personal_data)
					.buildBlock();
			// The template must be built before its blocks and fields are passed to the model;
			// defaultValues is passed as it is and may be null.
			builder.build();

			return new LoanOpeningPetition(context, loanSettings,
			                               builder.getBlocks(), builder.getFields(), defaultValues);
		}
	}
}
