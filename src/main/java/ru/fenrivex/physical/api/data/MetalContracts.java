/*
 * Holds the list of metal contracts loaded through the API and finds, updates or removes a
 * contract by its contract number, announcing each effective change with notifyUpdate.
 */
package ru.fenrivex.physical.api.data;

import java.util.List;

import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.MetalContract;

import rx.Observable;
import rx.functions.Func1;

import spike.rx.Loadable;

public class MetalContracts extends Loadable<List<MetalContract>, Boolean> implements IMutableDataCollection<MetalContract, String> {

    private final IsFrontApi api;

    public MetalContracts(IsFrontApi api) {
        this.api = api;
    }

    @Override
    protected Observable<List<MetalContract>> loadFromExternal(Boolean skipCache) {
        return api.getMetalContracts(skipCache);
    }

    @Override
    public void update(String id, Func1<MetalContract, Boolean> updater) {
        MetalContract contract = findById(id);
        // notifyUpdate fires only when the updater reports a change by returning true.
        if (contract != null && updater.call(contract)) notifyUpdate();
    }

    @Override
    public void remove(String id) {
        MetalContract contract = findById(id);
        if (contract != null) {
            get().remove(contract);
            notifyUpdate();
        }
    }

    @Override
    public MetalContract findById(String id) {
        int index = indexOf(id);
        // findById goes through indexOf, so a list not yet loaded or an unknown number gives null.
        return index < 0 ? null : get().get(index);
    }

    @Override
    public int indexOf(String id) {
        List<MetalContract> contracts = get();
        if (contracts == null) return -1;
        int size = contracts.size();
        for (int i = 0; i < size; i++) {
            if (contracts.get(i).contractNumber.equals(id)) return i;
        }
        return -1;
    }

}
