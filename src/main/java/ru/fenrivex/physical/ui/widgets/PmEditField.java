/*
 * Compound text-input widget: a title that fades in when the field has text, an EditText, an icon,
 * a hint line, a sub line used as a length counter, an error line and a row of custom buttons. The
 * constructor inflates the shell layout, lets subclasses inflate the inner part through
 * inflateLayout, applies styled XML attributes and only then attaches the text watcher. From then
 * on every text change, typed or set in code, runs the same path: optional pattern filtering,
 * counter update, title animation, optional error clearing and notification of value listeners. A
 * visibilityFlags bitmask decides which secondary lines and the icon are shown.
 */
package ru.fenrivex.physical.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;

import spike.utils.LoremIpsum;
import spike.utils.ResUtils;

/**
 * Виджет поля для ввода текста. Понимает установку иконки, текста заголовка,
 * подсказки и ошибок.
 */
public class PmEditField extends RelativeLayout implements PmWidget<String> {

    /**
     * Source-only annotation that limits setInputType to the three constants below for lint
     * checks; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INPUT_TYPE_TEXT, INPUT_TYPE_PASSWORD, INPUT_TYPE_NUMBER})
    private @interface EditInputType {
    }

    /**
     * Counter text "typed/maximum", e.g. "5/20".
     */
    protected static final String FORMAT_COUNTER = "%d/%d";

    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NUMBER = 2;

    /**
     * Width and height in dp of buttons added without explicit layout params.
     */
    public static final int CUSTOM_BUTTON_SIZE_DIP = 20;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_hint)
    TextView textHint;

    @BindView(R.id.text_sub)
    TextView textSub;

    @BindView(R.id.text_error)
    TextView textError;

    @BindView(R.id.layout_holder)
    ViewGroup layoutHolder;

    @BindView(R.id.custom_buttons)
    ViewGroup customButtons;

    /**
     * Looked up by id after inflateLayout, so these can come from the part a subclass inflates
     * into layoutHolder.
     */
    protected ImageView imageIcon;

    protected PmEditText editValue;

    /**
     * Attached only at the end of the constructor, so values applied from XML attributes do not
     * notify listeners or clear errors.
     */
    protected final FieldTextWatcher textWatcher;

    /**
     * Reused for every fade; each start first resets the start value to the current alpha.
     */
    protected final ObjectAnimator titleAnimFadeOut;
    protected final ObjectAnimator titleAnimFadeIn;

    /**
     * When false, notifyValueChanged returns early, letting callers change the value without
     * informing listeners.
     */
    private boolean enabledChangeListeners = true;

    /**
     * -1 means no length limit and no counter text.
     */
    protected int maxLength = -1;

    /**
     * Bitmask of the FLAG_* visibility bits; setError and setMaxLength read it again later, so it
     * has to stay current.
     */
    protected int visibilityFlags;

    protected final List<ValueChangeListener<String>> valueChangeListeners = new ArrayList<>();

    /**
     * When true, any text change, including one from setCurrentValue, hides the current error.
     */
    protected boolean clearErrorOnEdit = true;

    /**
     * When false the title stays fully opaque even for an empty field and no fade animation runs.
     */
    protected boolean hideTitleWhenEmpty = true;

    /**
     * When set, every match is removed from the text after each change.
     */
    protected Pattern pattern;

    protected boolean ignore = false;

    public PmEditField(Context context) {
        this(context, null);
    }

    public PmEditField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PmEditField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Attached to this view, so the shell's views become children of this RelativeLayout.
        layoutInflater.inflate(R.layout.widget_edit_field, this, true);

        // Binding has to come before inflateLayout, which needs the layoutHolder field.
        ButterKnife.bind(this);

        // Overridable hook; the default inflates the standard inner layout.
        inflateLayout(layoutInflater, layoutHolder);

        imageIcon = findViewById(R.id.image_icon);
        editValue = findViewById(R.id.edit_value);

        // Needs imageIcon, because bit 8 shows or hides it. The visibility_flags styled attribute
        // may override this default.
        setVisibilityFlags(DEFAULT_VISIBILITY_FLAGS);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PmEditField);

        try {
            // Only attributes set in XML are visited.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int index = typedArray.getIndex(i);
                switch (index) {
                    case R.styleable.PmEditField_text:
                        String text = typedArray.getString(index);
                        // Runs before the text watcher exists, so no listener sees this initial
                        // value and the pattern is not applied to it.
                        setCurrentValue(text);
                        break;
                    case R.styleable.PmEditField_titleText:
                        String title = typedArray.getString(index);
                        setTitle(title);
                        break;
                    case R.styleable.PmEditField_hint:
                        String hint = typedArray.getString(index);
                        setHint(hint);
                        break;
                    case R.styleable.PmEditField_textColor:
                        String textColor = typedArray.getString(index);
                        // Colors in these string attributes go through Color.parseColor, which
                        // accepts forms such as "#RRGGBB" and throws IllegalArgumentException
                        // otherwise.
                        setTextColor(textColor);
                        break;
                    case R.styleable.PmEditField_textColorList:
                        ColorStateList editTextColor = typedArray.getColorStateList(index);
                        editValue.setTextColor(editTextColor);
                        break;
                    case R.styleable.PmEditField_iconSrc:
                        Drawable image = typedArray.getDrawable(index);
                        setIcon(image);
                        break;
                    case R.styleable.PmEditField_iconVisible:
                        boolean isIconEnabled = typedArray.getBoolean(index, true);
                        setIconEnabled(isIconEnabled);
                        break;
                    case R.styleable.PmEditField_inputType:
                        int inputType = typedArray.getInt(index, INPUT_TYPE_TEXT);
                        setInputType(inputType);
                        break;
                    case R.styleable.PmEditField_maxLength:
                        int maxLength = typedArray.getInt(index, -1);
                        setMaxLength(maxLength);
                        break;
                    case R.styleable.PmEditField_hintColor:
                        String hintColor = typedArray.getString(index);
                        setHintColor(Color.parseColor(hintColor));
                        break;
                    case R.styleable.PmEditField_hideTitleWhenEmpty:
                        // Only stored here; updateState at the end of the constructor applies it
                        // to the title's alpha.
                        hideTitleWhenEmpty = typedArray.getBoolean(index, true);
                        break;
                    case R.styleable.PmEditField_editBackground:
                        editValue.setBackground(typedArray.getDrawable(index));
                        break;
                    case R.styleable.PmEditField_visibility_flags:
                        setVisibilityFlags(typedArray.getInt(index, DEFAULT_VISIBILITY_FLAGS));
                        break;
                }
            }
        } finally {
            // Recycled in finally so the typed array is returned even if a setter throws.
            typedArray.recycle();
        }

        // Если подсказка не задана - берем текст заголовка.
        if (editValue.getHint() == null) {
            // setHint in this class writes textHint, not the EditText's hint, so only setTitle
            // fills the EditText hint; otherwise this copies whatever text textTitle holds.
            editValue.setHint(textTitle.getText());
        }

        // The icon's selected state tracks focus.
        editValue.setOnFocusChangeListener((v, hasFocus) -> updateIcon(hasFocus));

        textWatcher = new FieldTextWatcher();
        editValue.addTextChangedListener(textWatcher);
        // Tapping the icon moves focus into the text box.
        imageIcon.setOnClickListener(v -> editValue.requestFocus());

        titleAnimFadeOut = ObjectAnimator.ofFloat(textTitle, "alpha", 1f, 0f);
        titleAnimFadeIn = ObjectAnimator.ofFloat(textTitle, "alpha", 0f, 1f);

        // Syncs title alpha, counter and icon state with the final text and focus after all
        // attributes have been applied.
        updateState();
    }

    private boolean fillTestValue(View v) {
        int inputType = editValue.getInputType();


        if (inputType == InputType.TYPE_CLASS_PHONE) {
            setCurrentValue(String.valueOf(79000000000L + Math.abs(new Random().nextLong()) % 1000000000L));
        } else if ((inputType & InputType.TYPE_CLASS_NUMBER) > 0) {
            if (maxLength == 6) {
                setCurrentValue("123456");
            } else if ((inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL) > 0){
                setCurrentValue(String.valueOf(new Random().nextDouble() * 1_000));
            } else {
                setCurrentValue(String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
            }
        } else if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) > 0) {
            setCurrentValue("123456");
        } else {
            setCurrentValue(new LoremIpsum()
                    .setWordCount(1, 5)
                    .toString());
        }
        return true;
    }

    /**
     * Subclasses replace this to put a different editor layout inside layoutHolder.
     */
    protected void inflateLayout(LayoutInflater inflater, ViewGroup layoutHolder) {
        inflater.inflate(R.layout.partial_edit_field, layoutHolder, true);
    }

    @Override
    public void setCurrentValue(String text) {
        // Once the watcher is attached, setText runs afterTextChanged synchronously: filtering,
        // counter, error clearing and listener notification all happen before the alpha is set
        // below.
        editValue.setText(text);

        if (TextUtils.isEmpty(text)) {
            //если пустая строка, то hint
            textTitle.setAlpha(hideTitleWhenEmpty ? 0 : 1);
        } else {
            //если есть текст, то титл
            textTitle.setAlpha(1);

            //устанавливаем курсор в поле ввода в конец текста
            int lengthText = editValue.getText() == null ? 0 : editValue.getText().length();
            // Uses the stored text length rather than the argument's, since the length filter can
            // shorten it: with maxLength 4, setting "123456" stores "1234", and setSelection(6)
            // would throw.
            editValue.setSelection(lengthText);
        }

    }

    @Override
    public String getCurrentValue() {
        return editValue.getText().toString();
    }

    @Override
    public void setTitle(CharSequence title) {
        textTitle.setText(title);
        // The title also becomes the EditText's hint, so an empty field shows the same words
        // inside the box.
        editValue.setHint(title);
    }

    public void setTextColor(String color) {
        editValue.setTextColor(Color.parseColor(color));
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    @Override
    public void setHint(CharSequence hint) {
        // Sets only the separate hint line below the box, not the EditText hint.
        textHint.setText(hint);
    }

    public void setHint(@StringRes int hint) {
        setHint(getContext().getString(hint));
    }

    public void setHintColor(@ColorInt int hintColor) {
        // Colors both the floating title and the EditText hint, keeping them the same.
        textTitle.setTextColor(hintColor);
        editValue.setHintTextColor(hintColor);
    }

    @Override
    public void setError(CharSequence error) {
        if (error != null) {
            // The selected state on textSub and editValue is the state that color or drawable
            // selectors can key on for the error look.
            textSub.setSelected(true);
            editValue.setSelected(true);
            textError.setText(error);
            textError.setVisibility(VISIBLE);
            textHint.setVisibility(GONE);
            textSub.setVisibility(GONE);
        } else { //При сбросе ошибок
            textSub.setSelected(false);
            editValue.setSelected(false);
            textError.setText("");
            textError.setVisibility(GONE);
            // Clearing always hides the error line, then restores the sub and hint lines as the
            // visibility flags say.
            if ((visibilityFlags & FLAG_SUB_VISIBLE) > 0) {
                textSub.setVisibility(VISIBLE);
            } else {
                textSub.setVisibility(GONE);
            }
            if ((visibilityFlags & FLAG_HINT_VISIBLE) > 0) {
                textHint.setVisibility(VISIBLE);
            } else {
                textHint.setVisibility(GONE);
            }
        }
    }

    /**
     * Задаёт текст ошибки по ресурсу. Если передан ресурс 0, то скрывается
     * textError.
     */
    public void setError(@StringRes int error) {
        // 0 is treated as no error rather than passed to getString.
        if (error == 0) {
            setError(null);
        } else {
            setError(getContext().getString(error));
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        imageIcon.setImageDrawable(icon);
    }

    public void setIcon(@DrawableRes int icon) {
        setIcon(ContextCompat.getDrawable(getContext(), icon));
    }

    @Override
    public void setSubText(CharSequence subText) {
        // Shows the sub line regardless of FLAG_SUB_VISIBLE.
        textSub.setVisibility(VISIBLE);
        textSub.setText(subText);
    }

    public void setSubText(@StringRes int subText) {
        setSubText(getContext().getString(subText));
    }

    @Override
    public void addValueChangedListener(ValueChangeListener<String> onValueChangedListener) {
        // The list check uses equals, so adding the same listener twice keeps one entry and it is
        // called once per change.
        if (valueChangeListeners.indexOf(onValueChangedListener) == -1) {
            valueChangeListeners.add(onValueChangedListener);
        }
    }

    @Override
    public void removeValueChangedListener(ValueChangeListener<String> onValueChangedListener) {
        valueChangeListeners.remove(onValueChangedListener);
    }

    public void setMaxLength(int maxLength) {
        // Repeating the current value does nothing, not even a counter refresh.
        if (maxLength != this.maxLength) {
            this.maxLength = maxLength;
            if (maxLength == -1) {
                // Filters are replaced as a whole, so any other InputFilter set on editValue is
                // dropped in either branch.
                editValue.setFilters(new InputFilter[]{});
                if ((visibilityFlags & FLAG_SUB_VISIBLE) > 0) {
                    textSub.setVisibility(GONE);
                }
            } else {
                editValue.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(this.maxLength),
                });
                if ((textSub.getVisibility() != VISIBLE) && (visibilityFlags & FLAG_SUB_VISIBLE) > 0) {
                    textSub.setVisibility(VISIBLE);
                }

            }
            // Refreshes the counter for the current text; with a limit of 10 and "abc" it shows
            // "3/10", and with -1 it leaves the text unchanged.
            updateSubText(editValue.getText().length());
        }
    }

    public void setImeOptions(int imeOptions) {
        editValue.setImeOptions(imeOptions);
    }

    @Override
    public void setVisibilityFlags(int visibilityFlags) {
        this.visibilityFlags = visibilityFlags;
        // Every line is recomputed from the new mask, so a line whose bit is cleared is hidden
        // even if it currently holds text.
        textHint.setVisibility((visibilityFlags & FLAG_HINT_VISIBLE) > 0 ? VISIBLE : GONE);
        textError.setVisibility((visibilityFlags & FLAG_ERROR_VISIBLE) > 0 ? VISIBLE : GONE);
        textSub.setVisibility((visibilityFlags & FLAG_SUB_VISIBLE) > 0 ? VISIBLE : GONE);
        setIconEnabled((visibilityFlags & FLAG_ICON_VISIBLE) > 0);
    }

    public void setInputType(@EditInputType int inputType) {
        // Unknown values fall through to plain text; password combines the text class with the
        // password variation.
        switch (inputType) {
            case INPUT_TYPE_PASSWORD: {
                editValue.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            }
            case INPUT_TYPE_NUMBER:
                editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INPUT_TYPE_TEXT:
            default:
                editValue.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void setClearErrorOnEdit(boolean clearErrorOnEdit) {
        this.clearErrorOnEdit = clearErrorOnEdit;
    }

    public PmEditText getEditText() {
        return editValue;
    }

    public TextView getTextHint() {
        return textHint;
    }

    public ImageView getImageIcon() {
        return imageIcon;
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    public TextView getTextError() {
        return textError;
    }

    public TextView getTextSub() {
        return textSub;
    }

    public void addCustomButton(View input){
        addCustomButton(input, -1);
    }

    public void addCustomButton(View input, int index){
        // Default params give a square button of the set dp size, converted to pixels and centered
        // in the button row.
        int sizePx = ResUtils.dp2px(getContext(), CUSTOM_BUTTON_SIZE_DIP);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(sizePx, sizePx);
        buttonParams.gravity = Gravity.CENTER;

        addCustomButton(input, index, buttonParams);
    }

    public void addCustomButton(View input, LinearLayout.LayoutParams layoutParams) {
        addCustomButton(input, -1, layoutParams);
    }

    public void addCustomButton(View input, int index, LinearLayout.LayoutParams layoutParams) {
        // Index -1 appends the button after the existing ones.
        customButtons.addView(input, index, layoutParams);
    }

    public void removeCustomButton(View input) {
        customButtons.removeView(input);
    }

    public void removeCustomButton(int index) {
        customButtons.removeViewAt(index);
    }

    public void removeAllCustomButtons() {
        customButtons.removeAllViews();
    }

    public void setCustomButtonVisibility(int index, boolean isVisible) {
        // The index must be that of an existing child; getChildAt returns null otherwise and this
        // call fails.
        customButtons.getChildAt(index).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public int getCustomButtonCount() {
        return customButtons.getChildCount();
    }

    public void setIconEnabled(boolean isIconEnabled) {
        // Only VISIBLE counts as enabled, so an INVISIBLE icon is treated as disabled; margins
        // change only when the state actually flips.
        boolean isCurrentlyEnabled = imageIcon.getVisibility() == View.VISIBLE;
        if (isCurrentlyEnabled != isIconEnabled) {
            Context context = getContext();
            // Для смещения текстов
            int iconMargin = context
                    .getResources()
                    .getDimensionPixelSize(R.dimen.edit_field_icon_margin);

            imageIcon.setVisibility(isIconEnabled ? View.VISIBLE : View.GONE);

            // LayoutParams here is RelativeLayout.LayoutParams, so the title, error and hint views
            // must be direct children of a RelativeLayout.
            LayoutParams params = (LayoutParams) textTitle.getLayoutParams();
            params.leftMargin = isIconEnabled ? iconMargin : 0;
            textTitle.setLayoutParams(params);

            params = (LayoutParams) textError.getLayoutParams();
            params.leftMargin = isIconEnabled ? iconMargin : 0;
            textError.setLayoutParams(params);

            params = (LayoutParams) textHint.getLayoutParams();
            params.leftMargin = isIconEnabled ? iconMargin : 0;
            textHint.setLayoutParams(params);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the field also applies to the inner EditText.
        editValue.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    protected void updateSubText(int length) {
        if (maxLength != -1 && (visibilityFlags & FLAG_SUB_VISIBLE) > 0) {
            // Locale.ROOT keeps ASCII digits whatever the device locale.
            textSub.setText(String.format(Locale.ROOT, FORMAT_COUNTER, length, maxLength));
        }
    }

    protected void updateIcon(boolean focused) {
        imageIcon.setSelected(focused);
    }

    protected void updateState() {
        // Sets the title's alpha directly with no animation, unlike updateTextTitleState.
        int length = editValue.getText().length();

        if (length == 0) {
            //если пустая строка, то hint
            textTitle.setAlpha(hideTitleWhenEmpty ? 0 : 1);
        } else {
            //если есть текст, то титл
            textTitle.setAlpha(1);
        }
        //обновляем внешний вид текущего поле ввода
        updateSubText(length);
        updateIcon(editValue.hasFocus());
    }

    protected void notifyValueChanged(String value) {
        if (!enabledChangeListeners) return;

        // The size is read on every pass, so a listener added during notification is also called
        // in the same round.
        for (int i = 0; i < valueChangeListeners.size(); i++) {
            valueChangeListeners.get(i).onValueChanged(value);
        }
    }

    protected void updateTextTitleState(int length) {
        // Does nothing when the title is always shown.
        if (!hideTitleWhenEmpty) return;

        float currentAlpha = textTitle.getAlpha();
        if (length == 0) {
            if (titleAnimFadeIn.isRunning()) titleAnimFadeIn.cancel();
            if (!titleAnimFadeOut.isRunning() && currentAlpha > 0f) {
                // Starting from the current alpha keeps an interrupted fade smooth: clearing the
                // text while a fade-in is at 0.4 cancels it and fades from 0.4 down to 0.
                titleAnimFadeOut.setFloatValues(currentAlpha, 0f);
                titleAnimFadeOut.start();
            }
        } else {
            if (titleAnimFadeOut.isRunning()) titleAnimFadeOut.cancel();
            if (!titleAnimFadeIn.isRunning() && currentAlpha < 1f) {
                titleAnimFadeIn.setFloatValues(currentAlpha, 1f);
                titleAnimFadeIn.start();
            }
        }
    }

    public void setEnabledChangeListeners(boolean enabledChangeListeners) {
        this.enabledChangeListeners = enabledChangeListeners;
    }

    public boolean isEnabledChangeListeners() {
        return enabledChangeListeners;
    }

    private class FieldTextWatcher extends TextWatcherAdapter {

        @Override
        public void afterTextChanged(Editable s) {
            if (pattern != null) {
                // Removing matches from the text: with a pattern of "[^0-9]", typing "12a" becomes
                // "12" with the cursor at the end.
                Matcher matcher = pattern.matcher(s);
                String afterPattern = matcher.replaceAll("");
                if (!afterPattern.equals(s.toString())) {
                    editValue.setText(afterPattern);
                    editValue.setSelection(afterPattern.length());
                    // setText above has already run this method again for the cleaned text, so
                    // returning avoids updating and notifying twice.
                    return;
                }
            }

            int textLength = s.length();

            updateSubText(textLength);
            updateTextTitleState(textLength);

            if (clearErrorOnEdit) {
                // The error is cleared before listeners run, so a listener can set a new error
                // that stays visible.
                setError(null);
            }

            // Listeners get the final text after filtering.
            notifyValueChanged(s.toString());
        }
    }
}
