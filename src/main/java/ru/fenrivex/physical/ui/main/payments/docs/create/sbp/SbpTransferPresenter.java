/*
 * Drives the SBP money-transfer form. loadTemplate gathers SBP status, the bank list, the SBP
 * account list, the user's accounts and two parameters, then builds an SbpTransferModel whose
 * field events the listener passes on to the fragment. On submit, createPaymentRequest validates
 * the transfer, requires a payee name, saves a petition and returns an SbpDocumentDraft carrying
 * that name and the SBP operation id. The name passes between those steps through the payeePam
 * field. onCreatePaymentError separates a missing payee, JSON field errors and all other failures.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.ApiException;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankSbpTariffsUrl;
import ru.fenrivex.physical.api.params.IbankSbpTpo1630_timeout;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.models.SbpTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.model.IsFrontApiError;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.JsonError;
import ru.isfront.apijson.http.HttpJsonModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Презентер для отправки денег в рамках сервиса "СБП".
 */
public class SbpTransferPresenter
	extends AbstractDocumentPresenter<SbpTransferFragment, SbpTransferModel> {

	private final JsonApi jsonApi;
	private final IsFrontParams isFrontParams;
	/**
	 * Registered on each model built by loadTemplate and removed in detach. "button" moves the
	 * view to its next local step and "settings" opens settings. Other field names are ignored,
	 * and nothing happens once the view is gone.
	 */
	private final TemplateModel.EventListener listener = new TemplateModel.EventListener() {
		@Override
		public void onFieldValueChanged(String fieldName, String value) {
			final SbpTransferFragment view = getView();
			if (view == null) return;
			switch (fieldName) {
				case "button":
					view.localNextStep();
					break;
				case "settings":
					view.showSettings();
					break;
			}
		}
	};
	/**
	 * Written in the validation step of createPaymentRequest and read in the later map step of the
	 * same chain, so the draft gets the name from the validation that just passed.
	 */
	private String payeePam;

	@Inject
	SbpTransferPresenter(JsonApi jsonApi, IsFrontParams isFrontParams,
						 Session session, IsFrontApi isFrontApi) {
		super(isFrontApi, session);
		this.jsonApi = jsonApi;
		this.isFrontParams = isFrontParams;
	}

	public void phoneConfirmResult(String result) {
		model.addC2CSubscription(result);
		model.enableFirstStepFields(false);
	}

	Subscription loadTemplate(Bundle defaultValues) {
		// combineLatest runs the combiner once every source has emitted at least once. The work is
		// subscribed on the io scheduler, and the finished model is delivered on the main thread.
		return Observable.combineLatest(jsonApi.sbpStatus(false).toObservable(),
			jsonApi.sbpBankList().toObservable(),
			jsonApi.sbpAccountsList().toObservable(),
			session.accounts().firstOrLoad(false, false),
			isFrontParams.getOrLoad(IbankSbpTpo1630_timeout.class),
			isFrontParams.getOrLoad(IbankSbpTariffsUrl.class)
				.map(IbankSbpTariffsUrl::value),
			(status, banks, sbpAccounts, accounts, timeout, tariffsLink) -> {
				// Keeps only accounts that have a number, appear in the SBP account list and allow
				// outgoing payments.
				List<Asset<?>> outAccounts = AssetUtils.fromAccounts(accounts)
					.filter(acc -> acc.accountNumber() != null
						&& sbpAccounts.contains(acc.accountNumber()))
					.filter(Asset::allowOut)
					.toList();

				final SbpTransferModel.Builder builder =
					new SbpTransferModel.Builder(getViewContext());
				final Bundle bundle = defaultValues != null ? defaultValues : new Bundle();
				builder.setSbpState(status.allowed);
				if (!TextUtils.isEmpty(tariffsLink)) {
					final String tariffsLinksString = getViewContext()
						.getString(R.string.me2me_tarrifs_info, tariffsLink);
					bundle.putString("tariff_link", tariffsLinksString);
				}
				// The "allowed" default is always "false" here; the real SBP status reaches the
				// builder through setSbpState instead.
				bundle.putString("allowed", "false");
				bundle.putString("self_phone", status.identifierValue);
				builder.putDefaultValues(bundle);
				builder.setAssets(outAccounts);
				builder.setBankList(banks);
				final SbpTransferModel res = builder.build();
				res.registerEventListener(listener);
				return res;
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(modelSubscriber());
	}

	@Override
	public void detach() {
		// The model is null if no template has loaded yet, so the listener is removed only when a
		// model exists, and before the base class detaches.
		if (model != null) {
			model.unregisterEventListener(listener);
		}
		super.detach();
	}

	@Override
	protected Observable<DocumentDraft> createPaymentRequest(Date date) {
		return jsonApi.sbpValidateTransfer(model.getPaymentObject()).toObservable()
			.flatMap(result -> {
				// A missing or empty payee name ends the chain with PayeeNotFoundException, so no
				// petition is saved.
				if (result.payeePam == null || result.payeePam.isEmpty()) {
					return Observable.error(new PayeeNotFoundException(getAppString(R.string.sbp_no_payee)));
				}
				payeePam = result.payeePam;
				if (result.operationId != null && !result.operationId.isEmpty()) {
					model.setSbpOperationId(result.operationId);
				}
				return jsonApi.savePetition(model.getPetitionsSaveObject()).toObservable();
			})
			.map(resp -> {
				final SbpDocumentDraft res =
					(SbpDocumentDraft) fillDocumentDraft(new SbpDocumentDraft(), resp.petitionId, model, null);
				res.sbpOperationId = model.getSbpOperationId();
				// Inserts the payee name at index 1, right after the first field, which needs the
				// field list to hold at least one entry.
				res.fields.add(1, DocumentDraft.createField("payee_name_field")
					.value(payeePam)
					.label(getAppString(R.string.client_transfer_phone_name))
					.build());
				return res;
			});
	}

	boolean restart() {
		return model != null && model.clear();
	}

	@Override
	public void onCreatePaymentError(SbpTransferFragment view,
									 Throwable e, String errorMessage) {
		if (e instanceof PayeeNotFoundException) {
			view.onCreatePaymentError(e.getMessage(), true);
		} else if (e instanceof JsonError) {
			ArrayList<IsFrontApiError> errors = new ArrayList<>();
			boolean hasGlobalErrors = false;
			JsonError jsonError = (JsonError) e;
			for (HttpJsonModel error : jsonError.errors) {
				// An error counts as global when it has no field name or when its field code maps
				// to no model field.
				if (TextUtils.isEmpty(error.field)
					|| model.getFieldByErrorCode(error.field) == null) {
					hasGlobalErrors = true;
				}
				// The errors list is filled only once, from the whole JsonError, at the first
				// entry that has a message; later entries only affect hasGlobalErrors. If no entry
				// has a message, the generic validation text is shown.
				if (!TextUtils.isEmpty(error.message) && errors.isEmpty()) {
					errors.addAll(ApiException.create(jsonError).getErrors());
				}
			}
			if (!errors.isEmpty()) {
				showCreatePaymentErrors(view, errors, hasGlobalErrors);
			} else {
				view.onCreatePaymentError(
					view.getString(R.string.payments_error_validation), hasGlobalErrors);
			}
		} else {
			super.onCreatePaymentError(view, e, errorMessage);
		}
	}

	private static class PayeeNotFoundException extends IsFrontApiException {

		PayeeNotFoundException(String message) {
			super(new IsFrontApiError(message));
		}
	}
}
