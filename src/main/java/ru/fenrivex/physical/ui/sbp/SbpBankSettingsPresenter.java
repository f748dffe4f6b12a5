package ru.fenrivex.physical.ui.sbp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.Session;
import ru.fenrivex.physical.api.assets.Asset;
import ru.fenrivex.physical.api.assets.AssetUtils;
import ru.fenrivex.physical.api.params.IbankSbpTariffsUrl;
import ru.fenrivex.physical.documents.DocumentDraft;
import ru.fenrivex.physical.templates.models.SbpSettingsModel;
import ru.fenrivex.physical.ui.main.payments.docs.create.petitions.AbstractCustomPetitionPresenter;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.params.IsFrontParams;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.sbp.http.responses.SbpStatusResponse;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter of the SBP settings screen: the settings petition ("update_sbp_settings": incoming
 * transfers on or off, the account they go to, the phone), the default bank block and the SBPay
 * accounts link. The settings start from the customer's SBP status; whether this bank is the
 * default one is the "defaultBank" field of the petition PETITION_SET as the server gives it
 * without a petition id.
 */
public class SbpBankSettingsPresenter extends AbstractCustomPetitionPresenter<SbpBankSettingsFragment, SbpSettingsModel> {

    private static final String FIELD_DEFAULT_BANK = "defaultBank";

    private final JsonApi jsonApi;
    private final IsFrontParams isFrontParams;
    private SbpStatusResponse status;

    @Inject
    public SbpBankSettingsPresenter(IsFrontApi api, Session session, JsonApi jsonApi, IsFrontParams isFrontParams) {
        super(api, session);
        this.jsonApi = jsonApi;
        this.isFrontParams = isFrontParams;
    }

    Subscription loadData() {
        final PetitionInfoRequest defaultBankRequest = new PetitionInfoRequest();
        defaultBankRequest.itemCode = SbpDefaultBankPresenter.PETITION_SET;
        defaultBankRequest.systemType = "default";
        return Observable.combineLatest(
                jsonApi.sbpStatus(false).toObservable(),
                jsonApi.sbpAccountsList().toObservable(),
                session.accounts().firstOrLoad(false, Boolean.FALSE),
                isFrontParams.getOrLoad(IbankSbpTariffsUrl.class).map(IbankSbpTariffsUrl::value),
                jsonApi.getPetitionInfo(defaultBankRequest).toObservable()
                        .map(info -> info.fields != null && info.fields.get(FIELD_DEFAULT_BANK) != null
                                && Boolean.parseBoolean(info.fields.get(FIELD_DEFAULT_BANK).toString())),
                (sbpStatus, sbpAccounts, accounts, tariffsLink, defaultBank) -> {
                    status = sbpStatus;
                    // Transfers come in to accounts that take part in SBP.
                    final List<Asset<?>> assets = AssetUtils.fromAccounts(accounts)
                            .filter(acc -> acc.accountNumber() != null && sbpAccounts.contains(acc.accountNumber()))
                            .filter(Asset::allowIn)
                            .toList();
                    final Bundle values = new Bundle();
                    values.putString(SbpSettingsModel.ALLOWED, String.valueOf(sbpStatus.allowed));
                    if (!TextUtils.isEmpty(sbpStatus.defaultAccountNumber)) {
                        values.putString(SbpSettingsModel.DEFAULT_ACCOUNT, sbpStatus.defaultAccountNumber);
                    }
                    if (!TextUtils.isEmpty(sbpStatus.identifierValue)) {
                        values.putString(SbpSettingsModel.PHONE, phone(sbpStatus.identifierValue));
                    }
                    if (!TextUtils.isEmpty(tariffsLink)) {
                        values.putString(SbpSettingsModel.FORM_TARIFF_LINK,
                                getViewContext().getString(R.string.me2me_tarrifs_info, tariffsLink));
                    }
                    final SbpSettingsModel.Builder builder = new SbpSettingsModel.Builder(getViewContext());
                    builder.putDefaultValues(values);
                    builder.setIsFrontApi(api);
                    builder.setAssets(assets);
                    return new Loaded(builder.build(), defaultBank);
                })
                .compose(this.<Loaded>toMainThread())
                .subscribe(new PmSub<Loaded>() {
                    @Override
                    protected void callOnNext(SbpBankSettingsFragment fragment, Loaded loaded) {
                        if (loaded.defaultBank) {
                            fragment.hideSetDefaultBank();
                            fragment.deleteBankButton.setVisibility(View.VISIBLE);
                        } else {
                            fragment.defBankText.setText(R.string.sbp_bank_default_description);
                            fragment.defBankButton.setVisibility(View.VISIBLE);
                            fragment.deleteBankButton.setVisibility(View.GONE);
                        }
                        fragment.setSbpayVisible(status.allowed);
                        // The model goes the usual way, so the fragment's own handling comes last.
                        modelSubscriber().onNext(loaded.model);
                    }
                });
    }

    /**
     * The default bank can be changed only while SBP is on for the customer.
     */
    boolean isSbpServerSideEnabled() {
        return status != null && status.allowed;
    }

    /**
     * True while the phone on the form is the customer's SBP phone.
     */
    boolean isPhoneVerified() {
        return model == null || model.isPhoneVerified();
    }

    DocumentDraft setDefaultBank() {
        return defaultBankDraft(SbpDefaultBankPresenter.PETITION_SET);
    }

    DocumentDraft deleteDefaultBank() {
        return defaultBankDraft(SbpDefaultBankPresenter.PETITION_DELETE);
    }

    /**
     * A draft for SbpDefaultBankFragment: the petition code and the customer's SBP phone. It has
     * no id until the petition is saved there.
     */
    private DocumentDraft defaultBankDraft(String petitionCode) {
        final DocumentDraft draft = new DocumentDraft();
        draft.document = getView().getDocument();
        draft.petitionCode = petitionCode;
        draft.isShowFee = false;
        draft.icon.resource = R.drawable.ic_sbp_small;
        final String phone = status == null || TextUtils.isEmpty(status.identifierValue) ? null : phone(status.identifierValue);
        DocumentDraft.createField(SbpDefaultBankPresenter.FIELD_PHONE)
                .label(getAppString(R.string.sbp_settings_phone_title))
                .value(phone)
                .addTo(draft.fields);
        return draft;
    }

    /**
     * "+" and the digits of the SBP identifier without a leading "00": "0079001234567" gives
     * "+79001234567".
     */
    private static String phone(String identifier) {
        return "+" + identifier.replaceAll("[^0-9]", "").replaceAll("^00", "");
    }

    private static final class Loaded {
        final SbpSettingsModel model;
        final boolean defaultBank;

        Loaded(SbpSettingsModel model, boolean defaultBank) {
            this.model = model;
            this.defaultBank = defaultBank;
        }
    }
}
