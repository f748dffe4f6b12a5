package ru.fenrivex.physical.api.data;

/**
 * A loaded list whose items are looked up by id. Both lookups see only what is loaded: before the
 * first load nothing is found.
 */
public interface IDataCollection<T, ID> {

    /**
     * The item with this id, or null.
     */
    T findById(ID id);

    /**
     * Position of the item with this id in the loaded list, or -1.
     */
    int indexOf(ID id);
}
