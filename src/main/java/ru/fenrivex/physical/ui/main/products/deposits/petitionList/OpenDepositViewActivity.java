/*
 * Shows a read-only view of one deposit-opening petition and, when its state is editable, lets the
 * user sign it. onCreate reads the petition id from the intent and asks the presenter to load it.
 * The presenter stores the petition response in its field and then calls onResultPetitionInfo with
 * the deposit settings; that method reads the stored response and shows only fields with non-empty
 * values, each disabled. The next button either starts a new opening flow or builds a signing
 * document from the stored fields and settings.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.documents.specs.DepositOpeningPetitionSpec;
import ru.fenrivex.physical.ui.base.ToolbarActivity;
import ru.fenrivex.physical.ui.main.payments.docs.DocumentActivity;
import ru.fenrivex.physical.ui.main.products.deposits.DepositUtils;
import ru.fenrivex.physical.ui.main.products.deposits.opening.DepositSettingsActivity;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.isfront.apijson.deposit.http.response.DepositSettingsResponse;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import spike.views.Singletoast;

public class OpenDepositViewActivity extends ToolbarActivity {

	/**
	 * Intent extra key, written by getStartIntent and read back in onCreate.
	 */
	private final static String FIELD_ID = "id";
	public static final String OPEN_DEPOSIT_PETITION_TYPE_CODE = "opening_deposit_petition";

	private Long id;
	/**
	 * Becomes true only in onResultPetitionInfo, after fields has been set, so the signing branch
	 * of the button never sees a null fields map.
	 */
	private boolean isEditState = false;

	/**
	 * First entry of the settings list; stays null when the list is null or empty, and every use
	 * below checks for that.
	 */
	private DepositSettingsResponse setting = null;
	LinkedHashMap<String, Object> fields;

	public static Intent getStartIntent(Context context, Long id) {
		Intent intent = new Intent(context, OpenDepositViewActivity.class);
		intent.putExtra(FIELD_ID, id);
		return intent;
	}

	@Inject
	OpenDepositViewPresenter presenter;

	@BindView(R.id.lce) PmLceLayout lce;
	@BindView(R.id.toolbar) Toolbar toolbar;

	@BindView(R.id.terms) PmEditField terms;
	@BindView(R.id.percent_method) PmEditField percentMethod;
	@BindView(R.id.currency) PmEditField currency;
	@BindView(R.id.amount) PmEditField amount;
	@BindView(R.id.rate) PmEditField rate;
	@BindView(R.id.percent_to) PmEditField percentTo;

	@BindView(R.id.payer_account) PmEditField payerAccount;

	@BindView(R.id.capital_manageable) TextView capitalManageable;
	@BindView(R.id.capital_account_title) PmEditField capitalAccountTitle;
	@BindView(R.id.capital_account) PmEditField capitalAccount;

	@BindView(R.id.btn_next) Button buttonNext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before attach, or presenter is still null.
		App.injector().inject(this);
		presenter.attach(this);
		setContentView(R.layout.activity_open_deposit_view);
		// Binding has to follow setContentView, because the views are searched for in the content
		// set there.
		ButterKnife.bind(this);

		// A missing extra yields -1, so the screen shows an error toast and starts no load; the
		// progress indicator is never shown.
		id = getIntent().getLongExtra(FIELD_ID, -1);
		if (id < 0) {
			Singletoast.show(getContext(), getString(R.string.err_general), Toast.LENGTH_LONG);
		} else {
			lce.showProgress();
			addSubscription(presenter.getPetitionInfo(id));
		}
	}

	public void onResultPetitionInfo(List<DepositSettingsResponse> value) {
		// Reads the response the presenter saved while the settings request was being built, which
		// is always before this callback runs.
		PetitionInfoResponse responsePetition = presenter.petitionInfoResponse;

		if (!(value == null || value.isEmpty())) {
			setting = value.get(0);
		}

		fields = responsePetition.fields;
		// The comparison ignores case, so "Editable" and "EDITABLE" both switch the button to
		// signing.
		isEditState = "editable".equalsIgnoreCase(responsePetition.state);
		if (isEditState) {
			buttonNext.setText(R.string.deposit_petition_sign);
		}

		if (setting != null && !TextUtils.isEmpty(setting.name)) { toolbar.setTitle(setting.name); }

		// Field values are arbitrary objects and are turned into text with toString; a field that
		// is missing or empty keeps the view at its layout visibility.
		String tmp = fields.get("term") != null ? fields.get("term").toString() : null;
		if (!TextUtils.isEmpty(tmp)) {
			terms.setVisibility(View.VISIBLE);
			terms.setEnabled(false);
			terms.setCurrentValue(tmp);
		}

		if (setting != null && !TextUtils.isEmpty(setting.methodPercent)) {
			percentMethod.setVisibility(View.VISIBLE);
			percentMethod.setEnabled(false);
			percentMethod.setCurrentValue(setting.methodPercent);
		}

		tmp = fields.get("currency") != null ? fields.get("currency").toString() : null;
		if (!TextUtils.isEmpty(tmp)) {
			currency.setVisibility(View.VISIBLE);
			currency.setEnabled(false);
			currency.setCurrentValue(tmp);
		}

		// A failure while reading or showing the amount is only printed, so the remaining fields
		// are still filled and the content is still shown.
		try {
			tmp = fields.get("amount") != null ? fields.get("amount").toString() : null;
			if (!TextUtils.isEmpty(tmp)) {
				amount.setVisibility(View.VISIBLE);
				amount.setEnabled(false);
				amount.setCurrentValue(tmp);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		tmp = fields.get("account") != null ? fields.get("account").toString() : null;
		if (!TextUtils.isEmpty(tmp)) {
			payerAccount.setVisibility(View.VISIBLE);
			payerAccount.setEnabled(false);
			payerAccount.setCurrentValue(tmp);
		}

		// Only the presence of percentManageable is checked, not its value, so any non-empty text
		// makes the accountPercent row eligible.
		String percentManageable = fields.get("percentManageable") != null ? fields.get("percentManageable").toString() : null;
		if (!TextUtils.isEmpty(percentManageable)) {
			tmp = fields.get("accountPercent") != null ? fields.get("accountPercent").toString() : null;
			if (!TextUtils.isEmpty(tmp)) {
				percentTo.setVisibility(View.VISIBLE);
				percentTo.setEnabled(false);
				percentTo.setCurrentValue(tmp);
			}
		}

		// tmp is reused: first the flag, then the account; the capital label and the account
		// become visible together, and only when both values are non-empty.
		tmp = fields.get("capitalManageable") != null ? fields.get("capitalManageable").toString() : null;
		if (!TextUtils.isEmpty(tmp)) {
			tmp = fields.get("accountCapital") != null ? fields.get("accountCapital").toString() : null;
			if (!TextUtils.isEmpty(tmp)) {
				capitalAccount.setVisibility(View.VISIBLE);
				capitalAccount.setEnabled(false);
				capitalAccount.setCurrentValue(tmp);

				capitalManageable.setVisibility(View.VISIBLE);
			}
		}

		lce.showContent();
	}

	@OnClick(R.id.btn_next)
	void onCreateButtonClick() {
		// Outside the editable state the button opens the deposit settings screen to start a new
		// petition.
		if (!isEditState) {
			startActivity(DepositSettingsActivity.getStartIntent(this));
		} else {
			// The bundle is built from the petition's own fields and the settings, then the
			// petition id is added as text so the document is tied to this petition.
			Bundle bundle = DepositUtils.getBundleFromPetitionInfoOpenDeposit(fields, setting);
			bundle.putString("@@payment_id", id.toString());

			Intent intent = DocumentActivity.fromDocument(this,
				new DepositOpeningPetitionSpec()
					.createDocument(DepositUtils.getDepositSettingFromJsonResponse(setting), bundle));

			intent.putExtra("skip_first_step", true);

			startActivity(intent);
		}
	}
}
