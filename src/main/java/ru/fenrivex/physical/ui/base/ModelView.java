package ru.fenrivex.physical.ui.base;

/**
 * Display data of one list row, built from a server model that it keeps.
 *
 * @param <T> the model type
 */
public abstract class ModelView<T> {

    protected final T model;

    protected ModelView(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }
}
