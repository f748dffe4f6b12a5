/*
 * Fluent helper that fills a parent ViewGroup with rows through the library LayoutBuilder, mostly
 * key/value rows shown as PropertyView or FieldInfoView. Each add overload first asks a Mapper to
 * validate the value and skips the row on false, yet still returns the builder so chains continue.
 * A row that passes is registered with a {key, value} pair and then gets the mapper's
 * onViewCreated hook. The caller's Mapper is used only for validation and that hook: the pair
 * itself goes to the inner builder through its two-argument add. Spaces and arbitrary views bypass
 * validation, and build() hands everything to the inner builder.
 */
package ru.fenrivex.physical.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.ui.widgets.PropertyView;

import spike.views.LayoutBuilder;

public class PmLayoutBuilder {
    /**
     * Handles {key, value} pairs: validation looks only at the value, and map fills header and
     * content of a PropertyView or title and value of a FieldInfoView, leaving other views
     * untouched. Both are final, so subclasses customise only through validate(CharSequence) and
     * the onViewCreated hooks.
     */
    static public class Mapper implements LayoutBuilder.Mapper<CharSequence[]> {
        @Override final public boolean validate(CharSequence[] data) {
            return validate(data[1]);
        }

        @Override final public void map(View view, CharSequence[] data) {
            if (view instanceof PropertyView) {
                PropertyView pv = ((PropertyView)view);
                pv.setHeaderText(data[0]);
                pv.setContentText(data[1]);
            }
            else if (view instanceof FieldInfoView) {
                FieldInfoView fiv = (FieldInfoView)view;
                fiv.setFieldTitle(data[0].toString());
                fiv.setFieldValue(data[1].toString());
            }
        }

        /**
         * By default every value is accepted, including null and empty ones.
         */
        public boolean validate(CharSequence value) {
            return true;
        }

        public void onViewCreated(PropertyView view) { }

        public void onViewCreated(FieldInfoView view) { }
    }

    /**
     * Does nothing and accepts everything; used for arbitrary views added with null data.
     */
    static public class NullMapper implements LayoutBuilder.Mapper<CharSequence[]> {
        @Override
        public void map(View view, CharSequence[] data) { }

        @Override
        public boolean validate(CharSequence[] data) {
            return true;
        }
    }

    /**
     * Attaches the listener only to PropertyView rows; FieldInfoView rows keep the inherited empty
     * hook.
     */
    static public class ClickableMapper extends Mapper {
        private final View.OnClickListener listener;

        public ClickableMapper(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override public void onViewCreated(PropertyView view) {
            view.setOnClickListener(this.listener);
        }
    }

    /**
     * NOP_MAPPER accepts all values; NOT_EMPTY_MAPPER rejects null and "" through
     * TextUtils.isEmpty.
     */
    static public final Mapper NOP_MAPPER = new Mapper();
    static public final Mapper NOT_EMPTY_MAPPER = new Mapper() {
        @Override
        public boolean validate(CharSequence value) {
            return !TextUtils.isEmpty(value);
        }
    };

    static public final NullMapper NULL_MAPPER = new NullMapper();

    private final LayoutBuilder<CharSequence[]> builder;
    private final Context context;

    /**
     * Validates rows added through the overloads without an explicit mapper, including the icon
     * overload.
     */
    private final Mapper contentMapper;

    /**
     * With NOT_EMPTY_MAPPER as default, rows with an empty value are silently skipped.
     */
    public PmLayoutBuilder(ViewGroup parent) {
        this(parent, NOT_EMPTY_MAPPER);
    }

    public PmLayoutBuilder(ViewGroup parent, Mapper contentMapper) {
        this.contentMapper = contentMapper;
        this.context = parent.getContext();
        this.builder = new LayoutBuilder<>(parent, NOP_MAPPER);
    }

    public PmLayoutBuilder add(CharSequence key, CharSequence value, Mapper mapper) {
        if (mapper.validate(value)) {
            addInner(key, value, mapper);
        }
        return this;
    }

    // добавляет PropertyView с собственным маппером для произвольных данных
    public<T> PmLayoutBuilder add(T value, LayoutBuilder.Mapper<T> mapper) {
        // Unlike the other overloads, this custom mapper is handed to the inner builder, so it
        // both validates and fills the PropertyView.
        if (mapper.validate(value)) {
            PropertyView pv = new PropertyView(context);

            builder.add(pv, value, mapper);
        }

        return this;
    }

    /**
     * The style string is passed to the PropertyView constructor.
     */
    public PmLayoutBuilder add(CharSequence key, CharSequence value, Mapper mapper, String style) {
        if (mapper.validate(value)) {
            addInner(key, value, mapper, style);
        }
        return this;
    }

    public PmLayoutBuilder add(CharSequence key, CharSequence value) {
        return add(key, value, contentMapper);
    }

    /**
     * String resources are resolved through context.getText before the value is validated.
     */
    public PmLayoutBuilder add(@StringRes int key, CharSequence value, Mapper mapper) {
        return add(context.getText(key), value, mapper);
    }

    public PmLayoutBuilder add(@StringRes int key, @StringRes int value, Mapper mapper) {
        return add(context.getText(key), context.getText(value), mapper);
    }

    public PmLayoutBuilder add(@StringRes int key, CharSequence value) {
        return add(context.getText(key), value);
    }

    public PmLayoutBuilder add(@StringRes int key, @StringRes int value) {
        return add(context.getText(key), context.getText(value));
    }

    /**
     * ClickableMapper keeps the default validate, so this row is added even when the value is
     * empty, unlike the two-argument overload.
     */
    public PmLayoutBuilder add(@StringRes int key, CharSequence value, View.OnClickListener listener) {
        return add(context.getText(key), value, new ClickableMapper(listener));
    }

    /**
     * Always validates with contentMapper and builds a FieldInfoView showing the given icon.
     */
    public PmLayoutBuilder add(CharSequence key, CharSequence value, @DrawableRes int icon) {
        if (contentMapper.validate(value)) {
            addInnerIconable(key, value, contentMapper, icon);
        }

        return this;
    }

    private void addInnerIconable(CharSequence key, CharSequence value, Mapper mapper, @DrawableRes int icon) {
        FieldInfoView fiv = new FieldInfoView(context);
        fiv.setIcon(icon);

        builder.add(fiv, new CharSequence[]{ key, value });

        mapper.onViewCreated(fiv);
    }

    /**
     * Adds an empty Space whose height is the given value in pixels and whose width is 0; it skips
     * validation and carries an empty pair.
     */
    public PmLayoutBuilder addSpace(int space) {
        Space v = new Space(context);

        v.setLayoutParams(new ViewGroup.LayoutParams(0, space));
        builder.add(v, new CharSequence[] { "", "" });

        return this;
    }

    /**
     * Registers the view with null data and NULL_MAPPER, so mapping leaves its content as it is.
     */
    public PmLayoutBuilder add(View view) {
        builder.add(view, null, NULL_MAPPER);

        return this;
    }

    public void build() {
        builder.build();
    }

    /**
     * onViewCreated runs after registration, so the hook sees a view already added to the inner
     * builder.
     */
    private void addInner(CharSequence key, CharSequence value, Mapper mapper) {
        PropertyView pv = new PropertyView(context);

        builder.add(pv, new CharSequence[]{ key, value });

        mapper.onViewCreated(pv);
    }

    private void addInner(CharSequence key, CharSequence value, Mapper mapper, String style) {
        PropertyView pv = new PropertyView(context, style);

        builder.add(pv, new CharSequence[]{ key, value });

        mapper.onViewCreated(pv);
    }
}
