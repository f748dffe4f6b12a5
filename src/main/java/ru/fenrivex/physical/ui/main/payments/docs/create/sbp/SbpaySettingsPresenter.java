/*
 * Backs the SBPay settings form. loadTemplate joins the SBP account list, the user's accounts, the
 * SBP status and two link parameters, and writes defaults into the bundle it is given before
 * building the model: settings and pull accounts, phone, agreement text and terms text.
 * createPaymentRequest saves the petition and turns the response into an SbpDocumentDraft with the
 * token intent id, no fee display, a relabelled account field and a fixed petition code.
 * rejectIntent is the fragment's back-out path. The PhoneVerifier methods expose the model, the
 * "phone" field name and the presenter itself.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankSbpAgreementUrl;
import ru.fenrivex.physical.api.params.IbankSbpPayTermAndConditionsUrl;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.SbpaySettingsModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.http.JsonSuccessResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.i.I;

public class SbpaySettingsPresenter extends AbstractDocumentPresenter<SbpaySettingsFragment, SbpaySettingsModel> implements PhoneVerifier<SbpaySettingsFragment, SbpaySettingsPresenter, SbpaySettingsModel> {

	/**
	 * In loadTemplate, link parameters equal to the literal text "null" are treated the same as
	 * empty ones.
	 */
	private static final String NULL = "null";
	private final JsonApi jsonApi;
	private final IsFrontParams isFrontParams;

	@Inject public SbpaySettingsPresenter(IsFrontApi api, Session session, JsonApi jsonApi, IsFrontParams isFrontParams) {
		super(api, session);
		this.jsonApi = jsonApi;
		this.isFrontParams = isFrontParams;
	}

	@Override
	protected Observable<DocumentDraft> createPaymentRequest(Date date) {
		return jsonApi.savePetition(model.getPaymentObject()).flatMapObservable(response -> {
			final SbpDocumentDraft documentDraft = (SbpDocumentDraft) fillDocumentDraft(new SbpDocumentDraft(), response.petitionId, model, null);
			documentDraft.tokenIntentId = model.getTokenIntentId();
			documentDraft.isShowFee = false;
			//замена подписи поля счета
			final int accountIndex = I.of(documentDraft.fields).indexOf(item -> "account".equals(item.name));
			if (accountIndex != -1) {
				// Removing and re-adding at the same index keeps the account field in its place
				// while rebuilding it with the sign label; its name, value and prettyValue carry
				// over.
				final DocumentDraft.Field account = documentDraft.fields.remove(accountIndex);
				documentDraft.fields.add(accountIndex, DocumentDraft.createField(account.name).label(getAppString(R.string.sbpay_settings_account_title_sign)).value(account.value).prettyValue(account.prettyValue).build());
			}
			// Set after the draft is filled, so this fixed code replaces whatever petition code
			// the draft had before.
			documentDraft.petitionCode = "sbpay_confirm_reg_phones";
			return Observable.just(documentDraft);
		});
	}

	Subscription rejectIntent() {
		// Waits one second before passing on each result. retryWhen resubscribes one second after
		// every error with no attempt cap, so onSbpayRejected runs only after a successful
		// response.
		return jsonApi.sbppayRejectIntent(model.getTokenIntentId())
			.delay(1, TimeUnit.SECONDS)
			.retryWhen(errors -> errors.delay(1, TimeUnit.SECONDS, Schedulers.io()))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new PmSub<JsonSuccessResponse>() {
				@Override
				protected void callOnNext(SbpaySettingsFragment view, JsonSuccessResponse data) {
					view.onSbpayRejected();
				}
			});
	}

	/**
	 * Used by the fragment to build the failure link after a rejection.
	 */
	String getTokenIntentId() {
		return model.getTokenIntentId();
	}

	@Override
	public SbpaySettingsModel getModel() {
		return model;
	}

	@Override
	public String getPhoneFieldName() {
		// Matches the "phone" key under which loadTemplate stores the formatted phone default.
		return "phone";
	}

	@Override
	public SbpaySettingsPresenter getPresenter() {
		return this;
	}

	Subscription loadTemplate(Bundle defaultValues) {
		return Observable.combineLatest(session.sbpAccounts().firstOrLoad(false, false),
			session.accounts().firstOrLoad(false, false),
			jsonApi.sbpStatus(false).toObservable(),
			isFrontParams.getOrLoad(IbankSbpPayTermAndConditionsUrl.class).map(IbankSbpPayTermAndConditionsUrl::value),
			isFrontParams.getOrLoad(IbankSbpAgreementUrl.class).map(IbankSbpAgreementUrl::value),
			(accountsLs, accounts, response, sbpTermAndConditionsLink, sbpAgreementLink) -> {
				// Only accounts whose number appears in the SBP account list are offered.
				final List<Asset<?>> assets = AssetUtils.fromAccounts(accounts).filter(acc -> acc.accountNumber() != null && accountsLs.contains(acc.accountNumber())).toList();
				final SbpaySettingsModel.Builder builder = new SbpaySettingsModel.Builder(getViewContext())
					.setAssets(assets).setEnabled(response.allowed);
				if (!TextUtils.isEmpty(response.defaultAccountNumber)) {
					// Each status value is copied into the defaults only when it is non-empty;
					// otherwise any value already in the bundle under that key stays.
					defaultValues.putString("settings_account", response.defaultAccountNumber);
				}
				if (!TextUtils.isEmpty(response.defaultPullAccountNumber)) {
					defaultValues.putString("pullAccount", response.defaultPullAccountNumber);
				}
				if (!TextUtils.isEmpty(response.identifierValue)) {
					// Strips every non-digit, then a leading 00, and adds a plus: "00 7 (123) 45"
					// gives digits "00712345", then "712345", then "+712345".
					defaultValues.putString("phone", String.format("+%1$s", response.identifierValue.replaceAll("[^0-9]", "").replaceAll("^00", "")));
				}
				// The link is used only when it is present and not the text "null", and it is then
				// wrapped into the agreement resource string.
				if (!TextUtils.isEmpty(sbpAgreementLink) && !NULL.equals(sbpAgreementLink)) {
					final String sbpayAgreementLinkString = getViewContext().getString(R.string.sbpay_agreement_info, sbpAgreementLink);
					defaultValues.putString("sbpAgreementLink", sbpayAgreementLinkString);
				}
				if (!TextUtils.isEmpty(sbpTermAndConditionsLink) && !NULL.equals(sbpTermAndConditionsLink)) {
					final String termAndConditions = getViewContext().getString(R.string.sbpay_term_and_conditions, sbpTermAndConditionsLink);
					defaultValues.putString("termAndConditions", termAndConditions);
				}
				builder.putDefaultValues(defaultValues);
				return builder.build();
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(modelSubscriber());
	}
}
