/*
 * Loan calculator screen that acts as the view for LoanCalcPresenter. On start it loads loan
 * settings. Choosing a setting makes the presenter load its terms, and choosing a term updates the
 * minimum-amount hint. The calc button passes the setting, the term and the raw amount text to the
 * presenter. The presenter answers through the public on-callbacks with loaded lists, amount
 * errors carrying a replacement value, or a result that the router opens.
 */
package ru.fenrivex.physical.ui.main.products.loans.calc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmEditText;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.fenrivex.physical.utils.Format;

public class LoanCalcActivity extends ToolbarActivity {
	@BindView(R.id.lce) PmLceLayout lce;
	@BindView(R.id.spinner_ls) PmSpinner<LsModelView> spinnerLs;
	@BindView(R.id.spinner_ls_time) PmSpinner<LsTimeModelView> spinnerLsTime;
	@BindView(R.id.field_amount) PmEditField fieldAmount;

	@Inject LoanCalcPresenter presenter;

	private final LoanCalcActivityRouter router = new LoanCalcActivityRouter(this);

	public static Intent getStartIntent(Context context) {
		return new Intent(context, LoanCalcActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.injector().inject(this);
		// The presenter is attached before the views are bound and before the first request, so
		// its callbacks have a view to reach.
		presenter.attach(this);

		setContentView(R.layout.activity_loan_calc);
		ButterKnife.bind(this);

		// Retrying from the error state repeats the same settings request.
		lce.setOnErrorReloadClickListener(view -> startRequest());

		// Each change of loan setting asks the presenter for that setting's terms, which come back
		// through onTimeLoaded.
		spinnerLs.addValueChangedListener(lsModelView -> presenter.loadTermsForLoan(lsModelView));
		spinnerLs.setAdapter(new PmSpinner.Adapter<LsModelView>(this) {
			@Override
			public CharSequence getItemTitle(LsModelView item) {
				return item.title;
			}
		});

		spinnerLsTime.addValueChangedListener(lsTimeModelView -> {
			// The hint shows the term's minimum amount with the currency of the selected loan
			// setting. It stays unchanged when no setting is selected.
			double min = presenter.findMinAmount(lsTimeModelView);
			LsModelView ls = spinnerLs.getCurrentValue();
			if(ls != null) {
				fieldAmount.setHint(getString(R.string.loan_calc_min, Format.amount(min), ls.currency));
			}
		});
		spinnerLsTime.setAdapter(new PmSpinner.Adapter<LsTimeModelView>(this) {
			@Override
			public CharSequence getItemTitle(LsTimeModelView item) {
				return item.title;
			}
		});

		PmEditText editTextAmount = fieldAmount.getEditText();
		// This gives a numeric keyboard that also allows a decimal separator. Selecting all on
		// focus lets a new amount replace the old one.
		editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editTextAmount.setSelectAllOnFocus(true);

		startRequest();
	}

	private void startRequest() {
		lce.showProgress();
		addSubscription(presenter.loadData());
	}

	@Override
	public void onError(String errorMessage){
		lce.showError(errorMessage);
	}

	public void onLoanSettingsLoaded(List<LsModelView> loanSettings) {
		// An empty list shows the empty state, and the spinner gets no items.
		if(loanSettings.isEmpty()) {
			lce.showEmpty(R.string.loan_calc_list_empty);
		}
		else {
			spinnerLs.setItems(loanSettings);
			lce.showContent();
		}
	}

	public void onTimeLoaded(List<LsTimeModelView> list) {
		spinnerLsTime.setItems(list);
	}

	@OnClick(R.id.btn_calc) void onButtonCalcClick() {
		// Clears any earlier amount error before a new attempt.
		fieldAmount.setError(null);

		LsModelView ls = spinnerLs.getCurrentValue();
		LsTimeModelView lsTime = spinnerLsTime.getCurrentValue();
		String amount = fieldAmount.getCurrentValue();

		// Only one error is shown per click, and a missing setting is reported before a missing
		// term. The amount text goes to the presenter unchecked, and the presenter reports
		// problems through onAmountErrorMin or onAmountErrorMax.
		if(ls == null) {
			spinnerLs.setError(R.string.loan_calc_err_field);
		}
		else if(lsTime == null) {
			spinnerLsTime.setError(R.string.loan_calc_err_field);
		}
		else {
			presenter.calculate(ls, lsTime, amount);
		}
	}

	public void onAmountErrorMin(String value) {
		// The field is overwritten with the value the presenter passed, and the text is then
		// selected so the user can type over it.
		fieldAmount.setCurrentValue(value);

		LsModelView lsModelView = spinnerLs.getCurrentValue();
		// Falls back to RUB when no loan setting is selected. onAmountErrorMax, in that case,
		// shows no message at all.
		String currency = lsModelView == null ? "RUB" : lsModelView.currency;
		fieldAmount.setError(getString(R.string.loan_calc_err_min, value, currency));

		fieldAmount.getEditText().selectAll();
	}

	public void onAmountErrorMax(String value) {
		fieldAmount.setCurrentValue(value);

		LsModelView lsModelView = spinnerLs.getCurrentValue();
		if(lsModelView != null) {
			fieldAmount.setError(getString(R.string.loan_calc_err_max, value, lsModelView.currency));
		}

		fieldAmount.getEditText().selectAll();
	}

	public void onReceiveCalcResult(LoanCalc.Result result) {
		LsModelView ls = spinnerLs.getCurrentValue();
		// The result screen opens only while a loan setting is selected, using that setting's
		// title.
		if(ls != null) {
			String title = ls.title;
			router.showLoanCalcResult(title, result);
		}
	}
}
