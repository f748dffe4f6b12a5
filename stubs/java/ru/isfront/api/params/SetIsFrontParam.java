// Stand-in for the bank's server client library (ru.isfront.api.params), not available outside the bank: base of server parameters holding a set of items (comma-separated or a JSON array on the server), written from its subclass and users.
package ru.isfront.api.params;

import java.util.Collections;
import java.util.Set;

/**
 * A parameter whose value is a set. The value is never null: a missing or unreadable server
 * value gives {@link #defaultValue()}, an empty set unless a subclass overrides it.
 */
public abstract class SetIsFrontParam<E> extends IsFrontParam<Set<E>> {

    @Override
    public Set<E> value() {
        Set<E> v = super.value();
        return v == null ? defaultValue() : v;
    }

    @Override
    public Set<E> defaultValue() {
        return Collections.emptySet();
    }
}
