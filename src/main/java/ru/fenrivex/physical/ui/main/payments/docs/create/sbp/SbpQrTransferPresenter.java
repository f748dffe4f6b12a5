/*
 * Builds the SBP QR payment form and turns the filled form into a saved petition draft.
 * loadTemplate waits until the SBP status, SBP account list, customer accounts, tariffs link and
 * signing timeout have all arrived, merges status-based defaults with the QR code's values, builds
 * the model and attaches the button listener, then delivers the model on the main thread.
 * createPaymentRequest later saves the model's payment object and tags the draft with the QR
 * operation id. The phone stored at load time is the default that PhoneVerifier compares against.
 */
package ru.fenrivex.physical.ui.main.payments.docs.create.sbp;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankSbpC2bTc2b_2_14_timeout;
import ru.fenrivex.physical.api.params.IbankSbpTariffsUrl;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.models.SbpQrTransferModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.AbstractDocumentPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter of the SBP QR payment ("c2b_sbp"). The payment is saved as a JSON petition and signed
 * as a payment; its SBP operation is the QR code's id. The payer's accounts are those that take
 * part in SBP and may pay out. While SBP is off, the settings start from the customer's SBP status
 * and the settings phone counts as confirmed while it is the customer's SBP phone.
 */
public class SbpQrTransferPresenter extends AbstractDocumentPresenter<SbpQrTransferFragment, SbpQrTransferModel>
        implements PhoneVerifier<SbpQrTransferFragment, SbpQrTransferPresenter, SbpQrTransferModel> {

    private final JsonApi jsonApi;
    private final IsFrontParams isFrontParams;

    /**
     * The model's "settings" and "cancel" buttons.
     */
    private final TemplateModel.EventListener buttons = new TemplateModel.EventListener() {
        // Button presses arrive as value changes named after the button; other field names are
        // ignored, and presses are dropped once the view has gone.
        @Override
        public void onFieldValueChanged(String fieldName, String value) {
            final SbpQrTransferFragment view = getView();
            if (view == null) return;
            if (SbpQrTransferModel.BUTTON_SETTINGS.equals(fieldName)) {
                view.showSettings();
            } else if (SbpQrTransferModel.BUTTON_CANCEL.equals(fieldName)) {
                view.cancel();
            }
        }
    };

    @Inject
    public SbpQrTransferPresenter(Session session, IsFrontApi api, JsonApi jsonApi, IsFrontParams isFrontParams) {
        super(api, session);
        this.jsonApi = jsonApi;
        this.isFrontParams = isFrontParams;
    }

    /**
     * The polling timeout of the signing step (IbankSbpC2bTc2b_2_14_timeout) is loaded here too.
     */
    Subscription loadTemplate(final Bundle defaultValues) {
        // combineLatest calls the combiner only after every source has emitted, and calls it again
        // on each later emission, so a repeated emission builds a new model; an error from any
        // source goes to modelSubscriber.
        return Observable.combineLatest(
                jsonApi.sbpStatus(false).toObservable(),
                jsonApi.sbpAccountsList().toObservable(),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                isFrontParams.getOrLoad(IbankSbpTariffsUrl.class).map(IbankSbpTariffsUrl::value),
                isFrontParams.getOrLoad(IbankSbpC2bTc2b_2_14_timeout.class),
                (status, sbpAccounts, accounts, tariffsLink, timeout) -> {
                    // The null check must come before contains. An account is kept only if it is
                    // on the SBP list and may pay out, so the list can end up empty.
                    final List<Asset<?>> assets = AssetUtils.fromAccounts(accounts)
                            .filter(acc -> acc.accountNumber() != null && sbpAccounts.contains(acc.accountNumber()))
                            .filter(Asset::allowOut)
                            .toList();
                    final Bundle values = new Bundle();
                    if (!TextUtils.isEmpty(status.identifierValue)) {
                        // Strips every non-digit, then one leading "00", then adds "+": "00 7
                        // (900) 111-22-33" gives "0079001112233", then "79001112233", then
                        // "+79001112233". This default is what the entered settings phone must
                        // match digit for digit.
                        values.putString(SbpQrTransferModel.FIELD_SETTINGS_PHONE,
                                "+" + status.identifierValue.replaceAll("[^0-9]", "").replaceAll("^00", ""));
                    }
                    if (!TextUtils.isEmpty(status.defaultAccountNumber)) {
                        values.putString(SbpQrTransferModel.FIELD_SETTINGS_DEFAULT_ACCOUNT, status.defaultAccountNumber);
                    }
                    if (!TextUtils.isEmpty(tariffsLink)) {
                        values.putString(SbpQrTransferModel.FORM_TARIFF_LINK,
                                getViewContext().getString(R.string.me2me_tarrifs_info, tariffsLink));
                    }
                    // The QR code's own values win over the status.
                    if (defaultValues != null) {
                        // Keys missing from the QR bundle keep their status values; a null bundle
                        // leaves the status values alone.
                        values.putAll(defaultValues);
                    }
                    final SbpQrTransferModel.Builder builder = new SbpQrTransferModel.Builder(getViewContext());
                    // Defaults and assets are set before build, and the listener is registered
                    // only after build, on the finished model.
                    builder.setSbpState(status.allowed);
                    builder.putDefaultValues(values);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    final SbpQrTransferModel result = builder.build();
                    result.registerEventListener(buttons);
                    return result;
                })
                .compose(this.<SbpQrTransferModel>withIo())
                .compose(this.<SbpQrTransferModel>toMainThread())
                .subscribe(modelSubscriber());
    }

    @Override
    protected Observable<DocumentDraft> createPaymentRequest(Date scheduleDate) {
        return jsonApi.savePetition(model.getPaymentObject())
                .toObservable()
                .map(response -> {
                    // The cast assumes fillDocumentDraft returns the SbpDocumentDraft it is given.
                    final SbpDocumentDraft draft = (SbpDocumentDraft) fillDocumentDraft(new SbpDocumentDraft(), response.petitionId, model, null);
                    // The fragment passes this draft on, either straight to signing or to the
                    // phone check first.
                    draft.sbpOperationId = model.getSbpOperationId();
                    return draft;
                });
    }

    @Override
    public void detach() {
        // The model is still null if detach comes before loading finishes. Unregistering stops a
        // model that outlives the presenter from calling back into it.
        if (model != null) {
            model.unregisterEventListener(buttons);
        }
        super.detach();
    }

    @Override
    public SbpQrTransferModel getModel() {
        // The model may be null before loading; isPhoneVerified then returns true.
        return model;
    }

    @Override
    public SbpQrTransferPresenter getPresenter() {
        return this;
    }

    /**
     * The settings phone; the form has it only while SBP is off.
     */
    @Override
    public String getPhoneFieldName() {
        // While SBP is on, the model has no such field, so isPhoneVerified returns true and the
        // draft goes straight to signing.
        return SbpQrTransferModel.FIELD_SETTINGS_PHONE;
    }
}
