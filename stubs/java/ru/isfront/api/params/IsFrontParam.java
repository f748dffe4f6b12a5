// Stand-in for the bank's server client library (ru.isfront.api.params), not available outside the bank: base of the typed server parameters (one subclass per @ParamName), written from its subclasses and users.
package ru.isfront.api.params;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One server parameter, typed by T (the type argument its subclass gives). Instances are made and
 * filled by {@link IsFrontParams}.
 * <p>
 * {@link #value()}: while the server has not answered for the parameter, or does not know its name,
 * the value is {@link #defaultValue()} (null unless a subclass overrides it). Once the server has
 * answered, the value is its text converted to T, which is null when the server's value is null,
 * blank for a non-text type, or cannot be read as T; subclasses that want no null map it to their
 * default themselves.
 * <p>
 * Conversion of the server text: String as is; Boolean, Integer, Long, Double, BigDecimal parsed
 * from the trimmed text; a List or Set either from a JSON array or from comma-separated items
 * (each converted to the element type); anything else (maps, objects, JSON arrays) with gson from
 * JSON text.
 */
public abstract class IsFrontParam<T> {
    private static final Gson GSON = new Gson();

    private boolean loaded;
    private boolean known;
    private T value;

    public T value() {
        synchronized (this) {
            return known ? value : defaultValue();
        }
    }

    public T defaultValue() {
        return null;
    }

    /** The server parameter's name, from the class's {@link ParamName}. */
    String name() {
        ParamName name = getClass().getAnnotation(ParamName.class);
        if (name == null) {
            throw new IllegalStateException(getClass().getName() + " has no @ParamName");
        }
        return name.value();
    }

    /** Called by IsFrontParams with the server's answer; known is false when the server lacks the name. */
    @SuppressWarnings("unchecked")
    void setServerValue(boolean known, String raw) {
        T converted = known ? (T) convert(raw, valueType()) : null;
        synchronized (this) {
            this.loaded = true;
            this.known = known;
            this.value = converted;
        }
    }

    boolean isLoaded() {
        synchronized (this) {
            return loaded;
        }
    }

    private Type valueType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> c = getClass();
        while (c != IsFrontParam.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    bindings.put(vars[i], resolve(args[i], bindings));
                }
            }
            c = c.getSuperclass();
        }
        Type t = bindings.get(IsFrontParam.class.getTypeParameters()[0]);
        return t != null ? t : String.class;
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> bindings) {
        if (t instanceof TypeVariable) {
            Type bound = bindings.get(t);
            return bound != null ? bound : Object.class;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], bindings);
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return t;
    }

    private static Object convert(String raw, Type type) {
        if (raw == null) {
            return null;
        }
        Class<?> rawType = TypeToken.get(type).getRawType();
        if (rawType == String.class || rawType == Object.class) {
            return raw;
        }
        String text = raw.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            if (rawType == Boolean.class) {
                return Boolean.valueOf(text);
            }
            if (rawType == Integer.class) {
                return Integer.valueOf(text);
            }
            if (rawType == Long.class) {
                return Long.valueOf(text);
            }
            if (rawType == Double.class) {
                return Double.valueOf(text);
            }
            if (rawType == BigDecimal.class) {
                return new BigDecimal(text);
            }
            if (Collection.class.isAssignableFrom(rawType) && !text.startsWith("[")) {
                Type itemType = type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
                Collection<Object> items = Set.class.isAssignableFrom(rawType)
                        ? new LinkedHashSet<>() : new ArrayList<>();
                for (String item : text.split(",")) {
                    if (!item.trim().isEmpty()) {
                        items.add(convert(item.trim(), itemType));
                    }
                }
                return rawType.isInstance(items) ? items : null;
            }
            return GSON.fromJson(text, type);
        } catch (NumberFormatException | JsonParseException e) {
            return null;
        }
    }
}
