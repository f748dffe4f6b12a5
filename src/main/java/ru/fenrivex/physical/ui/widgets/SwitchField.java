/*
 * Wraps a SwitchCompat in a titled row with an icon and an error line, exposing the checked state
 * as a Boolean value with change listeners. The switch and setCurrentValue drive each other:
 * toggling the switch calls setCurrentValue, and setCurrentValue with a differing value flips the
 * switch, whose callback then notifies. A tap anywhere on the row can toggle the switch. Hint and
 * sub text calls are accepted but have no view here.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;

public class SwitchField extends RelativeLayout implements PmWidget<Boolean> {

    @BindView(R.id.text_title)
    public TextView textTitle;

    @BindView(R.id.image_icon)
    ImageView imageIcon;

    @BindView(R.id.text_error)
    TextView textError;

    @BindView(R.id.switch_selector)
    SwitchCompat switchSelector;
    /**
     * When true, clicks on the row are forwarded to the switch.
     */
    protected Boolean titleClickable = true;
    /**
     * Last value given to setCurrentValue; null until the first call or toggle.
     */
    private Boolean value;
    private final List<ValueChangeListener> valueChangeListeners = new ArrayList<>();

    public SwitchField(Context context) {
        this(context, null);
    }

    public SwitchField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_switch, this, true);
        ButterKnife.bind(this);

        // Reads the PmSpinner attribute set, so the same XML attributes work on both widgets; only
        // attributes given in XML are applied.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PmSpinner);
        try {
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                int id = ta.getIndex(i);
                switch (id) {
                    case R.styleable.PmSpinner_title:
                        setTitle(ta.getText(id));
                        break;
                    case R.styleable.PmSpinner_hint:
                        setHint(ta.getString(id));
                        break;
                    case R.styleable.PmSpinner_isIconVisible:
                        setIconEnabled(ta.getBoolean(id, true));
                        break;
                    case R.styleable.PmSpinner_icon:
                        setIcon(ta.getDrawable(id));
                        break;
                    case R.styleable.PmSpinner_visibility_flags:
                        setVisibilityFlags(ta.getInt(id, DEFAULT_VISIBILITY_FLAGS));
                        break;
                }
            }
        } finally {
            ta.recycle();
        }

        // Every toggle goes through setCurrentValue, which stores the value and notifies.
        switchSelector.setOnCheckedChangeListener((compoundButton, val) -> setCurrentValue(val));

        // performClick toggles the switch as if tapped, which then reaches setCurrentValue through
        // the listener above.
        setOnClickListener(v -> {
            if (titleClickable) {
                switchSelector.performClick();
            }
        });

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The switch is enabled separately because setEnabled on a layout does not pass down to
        // its children.
        switchSelector.setEnabled(enabled);
    }

    @Override
    public void setCurrentValue(Boolean checked) {
        this.value = checked;
        // Example: with the switch off, setCurrentValue(true) calls setChecked(true). The checked
        // listener re-enters this method with true, the states now match, and listeners are
        // notified there, so the return prevents a second notification. A value equal to the
        // switch state notifies directly, even when unchanged.
        if (switchSelector.isChecked() != checked) {
            switchSelector.setChecked(checked);
            return;
        }
        notifyValueChanged(value);
    }

    @Override
    public Boolean getCurrentValue() {
        return this.value;
    }

    /**
     * There is no hint view; the call does nothing, so the hint attribute has no effect.
     */
    @Override
    public void setHint(CharSequence hint) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // A non-clickable title lets its taps fall through to the row's click listener, which
        // toggles the switch.
        textTitle.setClickable(false);
        textTitle.setText(title);
    }

    /**
     * There is no sub text view; the call does nothing.
     */
    @Override
    public void setSubText(CharSequence sub) {

    }

    public void setTextSize(float textSize) {
        textTitle.setTextSize(textSize);
    }

    @Override
    public void setError(CharSequence error) {
        final boolean hasError = error != null;
        textError.setText(hasError ? error : "");
        textError.setVisibility(hasError ? VISIBLE : GONE);
    }

    @Override
    public void setIcon(Drawable icon) {
        imageIcon.setImageDrawable(icon);
    }

    @Override
    public void setVisibilityFlags(@VisibilityFlags int visibilityFlags) {
        // Only the error and icon bits are read; the hint and sub bits have no view to control.
        textError.setVisibility((visibilityFlags & FLAG_ERROR_VISIBLE) > 0 ? VISIBLE : GONE);
        imageIcon.setVisibility((visibilityFlags & FLAG_ICON_VISIBLE) > 0 ? VISIBLE : GONE);
    }

    @Override
    public void addValueChangedListener(ValueChangeListener listener) {
        // Duplicates are judged by equals, so an equal listener added twice is registered once.
        if (valueChangeListeners.indexOf(listener) == -1) {
            valueChangeListeners.add(listener);
        }
    }

    @Override
    public void removeValueChangedListener(ValueChangeListener listener) {
        if (valueChangeListeners.indexOf(listener) != -1) {
            valueChangeListeners.remove(listener);
        }
    }

    public void setIconEnabled(boolean visible) {
        // Runs only when visibility would change; INVISIBLE counts as not visible. The cast
        // requires textTitle to sit in a LinearLayout inside widget_switch.
        if (imageIcon.getVisibility() == View.VISIBLE != visible) {
            final Resources resources = getContext().getResources();
            imageIcon.setVisibility(visible ? VISIBLE : GONE);
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) textTitle.getLayoutParams();
            lpTitle.leftMargin = visible ? resources.getDimensionPixelSize(R.dimen.edit_field_icon_margin) : 0;
            textTitle.setLayoutParams(lpTitle);
        }
    }

    private void notifyValueChanged(Boolean value) {
        // Listeners are called in registration order on the calling thread.
        for (ValueChangeListener listener : valueChangeListeners) {
            listener.onValueChanged(value);
        }
    }

    /**
     * Hides the icon without resetting the title margin, unlike setIconEnabled(false).
     */
    public void removeIcon() {
        imageIcon.setVisibility(GONE);
    }
}
