package ru.fenrivex.physical.ui.base;

/**
 * Base for the screen routers: each one opens the screens reachable from its host activity or
 * fragment.
 *
 * @param <T> the screen that owns the router
 */
public abstract class AbstractRouter<T> {

    protected final T host;

    protected AbstractRouter(T host) {
        this.host = host;
    }
}
