/*
 * Loads the banner list through the JSON API and looks banners up by their url, which serves as
 * the id.
 */
package ru.fenrivex.physical.api.data;

import java.util.List;

import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.banner.requests.BannersRequest;
import ru.isfront.apijson.banner.responses.BannersResponse;

import rx.Observable;

import spike.rx.Loadable;

public class Banners extends Loadable<List<BannersResponse>, Boolean> implements IDataCollection<BannersResponse, String> {

    private final JsonApi api;

    public Banners(JsonApi api) {
        this.api = api;
    }

    @Override
    protected Observable<List<BannersResponse>> loadFromExternal(Boolean skipCache) {
        // The skipCache flag is ignored, and every load sends the same request with the fixed code
        // mp.
        return api.banners(new BannersRequest("mp")).toObservable();
    }

    @Override
    public BannersResponse findById(String id) {
        int index = indexOf(id);
        return index < 0 ? null : get().get(index);
    }

    @Override
    public int indexOf(String id) {
        List<BannersResponse> banners = get();
        // A null id or a list not yet loaded both yield -1, which findById turns into null.
        if (banners == null || id == null) return -1;
        int size = banners.size();
        for (int i = 0; i < size; i++) {
            if (banners.get(i).url.equals(id)) return i;
        }
        return -1;
    }

}
