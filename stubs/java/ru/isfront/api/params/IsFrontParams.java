// Stand-in for the bank's server client library (ru.isfront.api.params), not available outside the bank: the app's store of server parameters, loaded by name through the server client, written from its users.
package ru.isfront.api.params;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.isfront.api.IsFrontApi;

import rx.Observable;

/**
 * Holds one instance per parameter class. {@link #get} gives the instance at once (its value is
 * the default until loaded); {@link #getOrLoad} loads it from the server the first time and
 * emits the instance.
 * <p>
 * Loading calls {@code IsFrontApi.loadParams(Collection<String> names)}, which emits one
 * {@code Map<String, String>}: parameter name to the server's raw text (may be null) for each
 * name the bank knows; names it does not know are absent from the map. A failed load is passed
 * on as an error and the parameter stays unloaded, so the next getOrLoad asks again.
 */
public class IsFrontParams {
    private final IsFrontApi api;
    private final Map<Class<?>, IsFrontParam<?>> params = new HashMap<>();

    public IsFrontParams(IsFrontApi api) {
        this.api = api;
    }

    public <P extends IsFrontParam<?>> P get(Class<P> type) {
        synchronized (params) {
            P param = type.cast(params.get(type));
            if (param == null) {
                param = create(type);
                params.put(type, param);
            }
            return param;
        }
    }

    public <P extends IsFrontParam<?>> Observable<P> getOrLoad(Class<P> type) {
        final P param = get(type);
        if (param.isLoaded()) {
            return Observable.just(param);
        }
        final String name = param.name();
        return api.loadParams(Collections.singletonList(name))
                .map(values -> {
                    param.setServerValue(values.containsKey(name), values.get(name));
                    return param;
                });
    }

    private static <P> P create(Class<P> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
