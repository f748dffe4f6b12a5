/*
 * Builds a credit-limit change petition for a loan or a loan card, with a three-field form: the
 * loan name, the current limit and the requested new limit. The Builder takes the name, current
 * limit, contract number and currency from either source, fills the form defaults and creates a
 * one-block template. When the layout exists, onLayoutCreated looks up the views, makes the name
 * and current limit non-editable and gives both amounts the loan's currency. The petition code is
 * chosen from the two amounts, and the contract number is sent as an extra field that has no view
 * of its own.
 */
package ru.fenrivex.physical.templates.models;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.templates.TemplateBuilder;
import ru.fenrivex.physical.templates.TemplateView;
import ru.fenrivex.physical.templates.views.TAmount;
import ru.fenrivex.physical.templates.views.TEdit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;
import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

public class LoanChangeLimitPetition extends AbstractCustomPetitionModel {
	
	public static final String PETITION_CODE_LIMIT_INCREA = "LIMIT_INCREA";
	public static final String PETITION_CODE_LIMIT_REDUCT = "LIMIT_REDUCT";
	
	public static final String FIELD_LIMIT_FROM = "limit_from";
	public static final String FIELD_LIMIT_TO = "limit_to";
	public static final String DISPLAY_FIELD_LOAN_NAME = "loan_name";

	private static final String FORMAT_CONTRACT_NUMBER_LOAN = "L/%s/%s";
	private static final String FORMAT_CONTRACT_NUMBER_CARD = "C/%s/%s";
	private static final String FIELD_CONTRACT_NUMBER = "contract_num";

	/**
	 * Formatted by the Builder as a prefix, the contract number and a date; it is sent with the
	 * petition but has no field in the form.
	 */
	private final String contractNumber;
	private final String currency;
	/**
	 * Both amount views are assigned only in onLayoutCreated, so they are null until the layout
	 * has been created.
	 */
	private TAmount fieldCurrentLimit;
	private TAmount fieldNewLimit;

	private LoanChangeLimitPetition(@NonNull Context context,
	                                @NonNull List<TemplateBlock> blocks,
	                                @NonNull List<TemplateField> fields,
	                                @NonNull String contractNumber,
	                                @NonNull String currency,
	                                @Nullable Bundle defaultValues) {
		super(context, blocks, fields, defaultValues);
		this.contractNumber = contractNumber;
		this.currency = currency;
	}

	@NonNull
	@Override
	public String getPetitionCode() {
		// Relies on onLayoutCreated having run, since both amount views are read here.
		double from = fieldCurrentLimit.getAmount();
		double to = fieldNewLimit.getAmount();
		// Equal amounts count as an increase: with from 50000 and to 30000 the result is
		// LIMIT_REDUCT, while 50000 and 50000 give LIMIT_INCREA, which is what the untouched form
		// yields because both limits start at the same value.
		return from > to ? PETITION_CODE_LIMIT_REDUCT : PETITION_CODE_LIMIT_INCREA;
	}
	
	@Override
	protected void fillPetitionFields(@NonNull CustomPetitionFields fields) {
		// The contract number is passed with an explicit value because the form has no view for
		// it; the two limit fields are added by name only.
		fields
				.add(FIELD_CONTRACT_NUMBER, contractNumber)
				.add(FIELD_LIMIT_FROM)
				.add(FIELD_LIMIT_TO);
	}
	
	@Nullable
	@Override
	public TemplateView getFieldByErrorCode(@Nullable String pName) {
		if (pName == null) return null;
		// A server error keyed to the contract number is shown on the loan name view, as the
		// contract number has no view of its own.
		if (FIELD_CONTRACT_NUMBER.equals(pName)) {
			return getViewByFieldName(DISPLAY_FIELD_LOAN_NAME);
		}
		return super.getFieldByErrorCode(pName);
	}

	@Override
	protected void onLayoutCreated(ViewGroup root) {
		// набираем вьюхи полей
		final TEdit fieldLoanName = (TEdit) getViewByFieldName(DISPLAY_FIELD_LOAN_NAME);
		fieldLoanName.setVisibilityFlags(0);
		fieldLoanName.setUserInteractionEnabled(false);
		// The current limit is shown for reference only; the user edits just the new limit, and
		// both amounts use the currency of the chosen loan.
		fieldCurrentLimit = (TAmount) getViewByFieldName(FIELD_LIMIT_FROM);
		fieldCurrentLimit.setUserInteractionEnabled(false);
		fieldCurrentLimit.setCurrency(currency);
		fieldNewLimit = (TAmount) getViewByFieldName(FIELD_LIMIT_TO);
		fieldNewLimit.setCurrency(currency);
	}

	/** 
	 * {@link ru.fenrivex.physical.templates.models.LoanChangeLimitPetition} builder
	 */
	public static class Builder extends AbstractTemplateModel.Builder<LoanChangeLimitPetition> {

		private String loanName;
		private String currentLimit;
		private String contractNumber;
		private String currency;

		public Builder(@NonNull Context context) {
			super(context);
		}

		/**
		 * For a plain loan the current limit is the loan's rest amount, and the contract number
		 * uses the "L/" format with the contract number and contract date. Calling either setData
		 * overload again replaces every value set before.
		 */
		public void setData(@NonNull Loan data) {
			loanName = (data.name);
			currentLimit = String.valueOf(data.restAmount);
			// Locale.ROOT keeps the formatted contract number the same whatever the device locale
			// is.
			contractNumber = String.format(Locale.ROOT, FORMAT_CONTRACT_NUMBER_LOAN, data.contractNumber, data.contractDate);
			currency = data.currency;
		}

		/**
		 * For a loan card the current limit is the credit limit, and the contract number uses the
		 * "C/" format with the card loan's contract number and open date.
		 */
		public void setData(@NonNull LoanCard data) {
			loanName = (data.loan.name);
			currentLimit = String.valueOf(data.loan.creditLimit);
			contractNumber = String.format(Locale.ROOT, FORMAT_CONTRACT_NUMBER_CARD, data.loan.contractNumber, data.loan.openDate);
			currency = data.loan.currency;
		}

		@NonNull
		@Override
		public LoanChangeLimitPetition build() {

			// These checks mean that one of the setData overloads must have been called before
			// build.
			if (loanName == null) throw new IllegalArgumentException("loanName == null");
			if (currentLimit == null) throw new IllegalArgumentException("currentLimit == null");
			if (contractNumber == null) throw new IllegalArgumentException("contractNumber == null");

			// Values already placed in the bundle are kept; only the three form keys below are set
			// or overwritten.
			if (defaultValues == null) {
				defaultValues = new Bundle();
			}
			defaultValues.putString(DISPLAY_FIELD_LOAN_NAME, loanName);
			defaultValues.putString(FIELD_LIMIT_FROM, currentLimit);
			// The new limit starts equal to the current limit, so the user begins from the
			// existing value.
			defaultValues.putString(FIELD_LIMIT_TO, currentLimit);

			final TemplateBuilder builder = new TemplateBuilder(context);
			final TemplateBuilder.BlockBuilder block = builder.addBlock(0);
			block.addEdit(DISPLAY_FIELD_LOAN_NAME, R.string.loan_limit_name, 0);
			block.addAmountEdit(FIELD_LIMIT_FROM, R.string.loan_limit_from, 0);
			block.addAmountEdit(FIELD_LIMIT_TO, R.string.loan_limit_to, 0);
			block.buildBlock();
			// The template has to be built before its blocks and fields are read for the model.
			builder.build();
			return new LoanChangeLimitPetition(context,
			                                   builder.getBlocks(),
			                                   builder.getFields(),
			                                   contractNumber,
			                                   currency,
			                                   defaultValues);
		}
	}
}
