package ru.fenrivex.physical.ui.main.products.accounts.actions;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesPresenter;
import ru.isfront.apijson.JsonApi;

import rx.Single;

/**
 * Downloads the requisites PDF of an account; deposits use it with their account number too.
 */
public class SaveAccountRequisitesPresenter extends AbstractSaveRequisitesPresenter {

    @Inject
    public SaveAccountRequisitesPresenter(JsonApi jsonApi) {
        super(jsonApi);
    }

    @Override
    protected Single<ResponseBody> getDownloadRequest(String accountNumber) {
        return jsonApi.downloadAccountRequisites(accountNumber);
    }

    @Override
    protected String getFilePrefix() {
        return "account_requisites";
    }
}
