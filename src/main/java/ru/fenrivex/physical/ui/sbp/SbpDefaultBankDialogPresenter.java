/*
 * Drives SbpDefaultBankDialog's code flow. createRequest resets the request, requestCode saves the
 * petition when no id is cached and then pre-signs it, and createSendCodeQuery signs with the
 * contextId and providerType from the latest pre-sign. The calls must come in that order, because
 * signing reads fields that only a pre-sign response fills. Building the save request and polling
 * the signing are done by SbpDefaultBankPresenter's static helpers.
 */
package ru.fenrivex.physical.ui.sbp;

import java.util.Locale;

import javax.inject.Inject;

import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.ui.common.signing.AbstractSigningPresenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.sign.http.requests.PreSignRequest;
import ru.isfront.apijson.sign.http.response.PreSignResponse;

import rx.Observable;
import rx.Single;
import rx.Subscription;

/**
 * The same default-bank petition as SbpDefaultBankPresenter, confirmed in a code dialog: the
 * petition is saved once, each code request pre-signs it, and a sent code signs it. The result is
 * the petition's state: "rejected" is a failure with the state's text.
 */
public class SbpDefaultBankDialogPresenter extends AbstractSigningPresenter<SbpDefaultBankDialog> {

    private final JsonApi jsonApi;
    /**
     * The fields below are per-request state that lives as long as the presenter; each
     * createRequest and each pre-sign response overwrites it.
     */
    private String petitionCode;
    private String phone;
    private String petitionId;
    private String contextId;
    private String providerType;

    @Inject
    public SbpDefaultBankDialogPresenter(JsonApi jsonApi, AuthCodeManager authCodeManager) {
        super(authCodeManager);
        this.jsonApi = jsonApi;
    }

    /**
     * @param phone  the customer's SBP phone
     * @param delete true to stop this bank being the default one
     */
    void createRequest(String phone, boolean delete) {
        this.phone = phone;
        this.petitionCode = delete ? SbpDefaultBankPresenter.PETITION_DELETE : SbpDefaultBankPresenter.PETITION_SET;
        // Clearing the id makes the next requestCode save a new petition instead of reusing one
        // from an earlier request.
        this.petitionId = null;
    }

    @Override
    protected Subscription requestCode() {
        // A resend after a successful save reuses the cached id, so the petition is saved once per
        // createRequest. If the save fails, petitionId stays null and the next request saves
        // again.
        final Single<String> petition = petitionId != null
                ? Single.just(petitionId)
                : jsonApi.savePetition(SbpDefaultBankPresenter.saveRequest(petitionCode, phone)).map(response -> response.petitionId);
        return petition
                .flatMap(id -> {
                    petitionId = id;
                    return jsonApi.preSign(new PreSignRequest(id, petitionCode));
                })
                .toObservable()
                .compose(this.<PreSignResponse>withIo())
                .compose(this.<PreSignResponse>toMainThread())
                .subscribe(new PmSub<PreSignResponse>() {
                    @Override
                    protected void callOnNext(SbpDefaultBankDialog view, PreSignResponse response) {
                        contextId = response.contextId;
                        providerType = response.providerType;
                        // A null otpNumber is passed on as null, not as the text "null".
                        view.onCodeRequested(response.otpNumber == null ? null : String.valueOf(response.otpNumber));
                    }
                });
    }

    @Override
    protected Observable<SendCodeResult> createSendCodeQuery(String code) {
        return SbpDefaultBankPresenter.signPetition(jsonApi, contextId, providerType, petitionCode, petitionId, code)
                .compose(this.<ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse>withIo())
                .map(info -> {
                    // The state is lowercased with Locale.ROOT, so "REJECTED" matches too. A null
                    // state becomes "" and counts as done.
                    final String state = info.state == null ? "" : info.state.toLowerCase(Locale.ROOT);
                    final boolean done = !SbpDefaultBankPresenter.STATE_REJECTED.equals(state);
                    return new SendCodeResult(done, info.stateInfo);
                });
    }
}
