/*
 * Declares the common API of the form widgets: title, hint, sub text, error, icon, a typed current
 * value with change listeners, and visibility flags for the optional lines. RegexValidator is a
 * listener for String values that reports whether each new value fully matches a pattern.
 */
package ru.fenrivex.physical.ui.widgets;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface PmWidget<T> {

    /**
     * Single-bit flags for setVisibilityFlags, combined with |.
     */
    int FLAG_ERROR_VISIBLE = 1<<0;
    int FLAG_HINT_VISIBLE = 1<<1;
    int FLAG_SUB_VISIBLE = 1<<2;
    int FLAG_ICON_VISIBLE = 1<<3;
    /**
     * All four bits set, value 15.
     */
    int DEFAULT_VISIBILITY_FLAGS = FLAG_SUB_VISIBLE|FLAG_ERROR_VISIBLE|FLAG_ICON_VISIBLE|FLAG_HINT_VISIBLE;

    @IntDef(flag = true, value = {
            FLAG_ERROR_VISIBLE,
            FLAG_HINT_VISIBLE,
            FLAG_SUB_VISIBLE,
            FLAG_ICON_VISIBLE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface VisibilityFlags {}

    void setTitle(CharSequence title);

    void setError(CharSequence text);

    void setIcon(Drawable icon);

    void setCurrentValue(T item);

    T getCurrentValue();

    void addValueChangedListener(ValueChangeListener<T> listener);

    void removeValueChangedListener(ValueChangeListener<T> listener);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisibilityFlags(@VisibilityFlags int visibilityFlags);

    void setSubText(CharSequence sub);

    /**
     * Optional; implementations that do not override it ignore the color.
     */
    default void setValueColor(@ColorInt int color){}

    void setHint(CharSequence hint);

    interface ValueChangeListener<T> {
        void onValueChanged(T value);
    }

    abstract class RegexValidator implements ValueChangeListener<String> {

        private final Pattern pattern;

        public RegexValidator(String regex) {
            this(Pattern.compile(regex));
        }

        public RegexValidator(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public void onValueChanged(String value) {
            // A null value is matched as the empty string, and matches() requires the whole string
            // to match: with pattern \d+ the value 12a is invalid.
            final Matcher m = pattern.matcher(value == null ? "" : value);
            onValidate(m, m.matches());
        }

        /**
         * Receives the matcher after matches() ran, so its groups can be read when isValid is
         * true.
         */
        protected abstract void onValidate(Matcher matcher, boolean isValid);
    }

}
