/*
 * Runs a dictionary selection query through the JSON API. The public firstOrLoad stores its
 * arguments in fields and then starts the base load, whose loadFromExternal reads those fields.
 * The arguments must therefore be stored before the load call, and each later call overwrites
 * them.
 */
package ru.fenrivex.physical.api.data;

import java.util.List;
import java.util.Map;

import ru.isfront.apijson.JsonApi;
import ru.isfront.apijson.dictionary.SelectionResponse;

import rx.Observable;

import spike.rx.Loadable;

public class PhonesCountryDictionary extends Loadable<SelectionResponse, Boolean> {

    private String dictName;
    private String query;
    private Integer offset;
    private Integer max;
    private Map<String, Object> filteringArgs;
    private List<String> searchFields;

    private final JsonApi jsonApi;

    public PhonesCountryDictionary(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    public Observable<SelectionResponse> firstOrLoad(String dictName, String query, Integer offset, Integer max, Map<String, Object> filteringArgs, List<String> searchFields) {
        this.dictName = dictName;
        this.query = query;
        this.offset = offset;
        this.max = max;
        this.filteringArgs = filteringArgs;
        this.searchFields = searchFields;
        return firstOrLoad(false, false);
    }

    @Override
    protected Observable<SelectionResponse> loadFromExternal(Boolean param) {
        // The Boolean parameter is unused, and the query comes entirely from the stored fields.
        return jsonApi.dictionarySelection(dictName, query, max, offset, filteringArgs, searchFields).toObservable();
    }
}
