package ru.fenrivex.physical.ui.main.payments.gisgmp;

import javax.inject.Inject;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpHistoryResponse;
import ru.isfront.apijson.gisgmp.http.responses.GisgmpRequest;

import rx.Subscription;

/**
 * Loads the values the customer searched by before and creates a new charges search request.
 */
public class GisgmpDataPresenter extends Presenter<GisgmpDataActivity> {

    private final JsonApi jsonApi;

    @Inject
    public GisgmpDataPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    public Subscription loadHistory() {
        return jsonApi.gisGmpHistory()
                .toObservable()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<GisgmpHistoryResponse>() {
                    @Override
                    protected void callOnNext(GisgmpDataActivity view, GisgmpHistoryResponse history) {
                        view.onReceiveHistory(history);
                    }
                });
    }

    /**
     * @param docType      code of the identity document (IdentifyDocumentType.id) for the
     *                     "personDoc" search, else null
     * @param value        the number searched by
     * @param documentType what the number is: "inn", "uinTax", "driverLicense", ...
     */
    public Subscription createRequest(String docType, String value, String documentType) {
        return jsonApi.gisGmpCreateRequest(documentType, value, docType)
                .toObservable()
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<GisgmpRequest>() {
                    @Override
                    protected void callOnNext(GisgmpDataActivity view, GisgmpRequest request) {
                        view.onReceiveResult();
                    }
                });
    }
}
