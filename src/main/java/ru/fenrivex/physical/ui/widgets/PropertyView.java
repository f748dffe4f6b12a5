/*
 * Displays a header line above a content line, both inflated from a layout that subclasses can
 * swap through setupLayout. Text and clickability come from XML attributes or the setters, and a
 * type of "void" reduces the view to a larger header alone.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.Drawables;

public class PropertyView extends LinearLayout {
    protected TextView textHeader;
    protected TextView textContent;

    public PropertyView(Context context, String type) {
        this(context, null, type);

    }

    public PropertyView(Context context) {
        this(context, null, null);
    }

    public PropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public PropertyView(Context context, AttributeSet attrs, String type) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Gives the row the theme's touch feedback background.
        setBackgroundResource(Drawables.getSelectableItemBackground(getContext()));
        final LayoutInflater inflater = LayoutInflater.from(context);
        // setupLayout is called from this constructor, so an override runs before the subclass's
        // own fields are initialized; the layout it returns must contain text_header and
        // text_value.
        inflater.inflate(setupLayout(), this, true);

        textHeader = findViewById(R.id.text_header);
        textContent = findViewById(R.id.text_value);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PropertyView);
        try {
            // An absent attribute yields null, which leaves the text empty.
            setHeaderText(ta.getString(R.styleable.PropertyView_header));
            setContentText(ta.getString(R.styleable.PropertyView_content_text));
            // Clickable defaults to false, so the feedback background reacts only when the
            // attribute or setClickable enables it.
            setClickable(ta.getBoolean(R.styleable.PropertyView_clickable, false));
        } finally {
            ta.recycle();
        }
        // Compared against the literal, so a null type keeps the normal layout.
        if ("void".equals(type)) {
            textContent.setVisibility(GONE);
            // 16 is in sp, the unit setTextSize(float) uses.
            textHeader.setTextSize(16);
        }

    }

    protected int setupLayout() {
        setOrientation(LinearLayout.VERTICAL);
        return R.layout.widget_property_view;
    }


    public void setHeaderText(CharSequence text) {
        this.textHeader.setText(text);
    }

    public void setHeaderText(int textId) {
        this.textHeader.setText(textId);
    }

    public void setContentText(CharSequence text) {
        this.textContent.setText(text);
    }

    public void setContentText(int textId) {
        this.textContent.setText(textId);
    }

    public CharSequence getHeaderText() {
        return this.textHeader.getText();
    }

    public CharSequence getValueText() {
        return this.textContent.getText();
    }

    public TextView getHeader() {
        return this.textHeader;
    }

    public TextView getContent() {
        return this.textContent;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setHeaderVisible(int visible) {
        this.textHeader.setVisibility(visible);
    }

}
