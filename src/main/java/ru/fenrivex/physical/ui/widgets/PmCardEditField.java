package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;
import ru.fenrivex.physical.utils.Format;

/**
 * Card number field: only digits are accepted, at most MAX_DIGITS of them, shown in groups of four
 * ("1234 5678 9012 3456"). The value is the digits alone.
 */
public class PmCardEditField extends PmEditField {

    public static final int MAX_DIGITS = 19;

    public PmCardEditField(Context context) {
        this(context, null);
    }

    public PmCardEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only digits can be typed; the group spaces are inserted by the watcher.
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        editValue.addTextChangedListener(new GroupingWatcher());
    }

    /**
     * The entered digits without the group spaces.
     */
    @Override
    public String getCurrentValue() {
        return digitsOf(editValue.getText());
    }

    /**
     * The number for display: all but the last four digits hidden, "**** **** **** 3456".
     * Numbers shorter than four digits are shown as they are.
     */
    public String getPrettyValue() {
        final String digits = getCurrentValue();
        return digits.length() < 4 ? digits : Format.maskCardNumber(digits);
    }

    static String digitsOf(CharSequence text) {
        if (text == null) return "";
        final StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c >= '0' && c <= '9') digits.append(c);
        }
        return digits.toString();
    }

    /**
     * "12345" becomes "1234 5"; digits beyond MAX_DIGITS are dropped.
     */
    static String format(String digits) {
        final int length = Math.min(digits.length(), MAX_DIGITS);
        final StringBuilder formatted = new StringBuilder(length + length / 4);
        for (int i = 0; i < length; i++) {
            if (i > 0 && i % 4 == 0) formatted.append(' ');
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    private static class GroupingWatcher extends TextWatcherAdapter {

        private boolean formatting;

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) return;
            final String formatted = format(digitsOf(s));
            if (!formatted.contentEquals(s)) {
                // The replacement runs the watchers again with the formatted text; this one skips
                // that round. The cursor ends up after the replaced text.
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
            }
        }
    }
}
