package ru.fenrivex.physical.api.data;

import rx.functions.Func1;

/**
 * A loaded list that the app changes in place after an operation, without asking the server
 * again.
 */
public interface IMutableDataCollection<T, ID> extends IDataCollection<T, ID> {

    /**
     * Applies the updater to the item with this id. The updater returns whether it changed the
     * item; only then are the list's subscribers told.
     */
    void update(ID id, Func1<T, Boolean> updater);

    /**
     * Removes the item with this id and tells the list's subscribers.
     */
    void remove(ID id);
}
