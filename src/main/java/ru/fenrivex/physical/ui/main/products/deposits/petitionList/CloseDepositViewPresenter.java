/*
 * Loads one petition's details for the closing view and delivers either the response or an error
 * message to the attached activity.
 */
package ru.fenrivex.physical.ui.main.products.deposits.petitionList;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.petitions.http.requests.PetitionInfoRequest;
import ru.isfront.apijson.petitions.http.responses.PetitionInfoResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloseDepositViewPresenter extends Presenter<CloseDepositViewActivity> {
    private final JsonApi jsonApi;

    @Inject
    public CloseDepositViewPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }


    public Subscription getPetitionInfo(Long id) {
        // The request names the petition by its id as text, with the fixed item code
        // CLOUSED_DEPOSIT_VL and the system type default. A null id throws here on toString.
        PetitionInfoRequest request = new PetitionInfoRequest();
        request.petitionId = id.toString();
        request.itemCode = "CLOUSED_DEPOSIT_VL";
        request.systemType = "default";

        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the activity can update its views directly in onResultPetitionInfo and onError.
        return jsonApi.getPetitionInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<PetitionInfoResponse>() {
                    @Override
                    protected void callOnNext(CloseDepositViewActivity activity, PetitionInfoResponse arg) {
                        activity.onResultPetitionInfo(arg);
                    }

                    @Override
                    protected void callOnError(CloseDepositViewActivity activity, Throwable e, String message) {
                        activity.onError(message);
                    }
                });
    }
}
