/*
 * Card version of the requisites-download presenter. It requests the requisites file for a card id
 * through the JSON API and uses card_requisites as the file name prefix. All other handling is
 * left to the base presenter.
 */
package ru.fenrivex.physical.ui.main.products.cards.actions;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import ru.fenrivex.physical.ui.main.products.base.actions.AbstractSaveRequisitesPresenter;
import ru.isfront.apijson.JsonApi;

import rx.Single;

public class SaveCardRequisitesPresenter extends AbstractSaveRequisitesPresenter {

    @Inject
    public SaveCardRequisitesPresenter(JsonApi jsonApi) {
        super(jsonApi);
    }

    @Override
    protected Single<ResponseBody> getDownloadRequest(String id) {
        return jsonApi.downloadCardRequisites(id);
    }

    @Override
    protected String getFilePrefix() {
        return "card_requisites";
    }
}
