/*
 * Card expiry input that keeps its text in "MM/YY" form. A text watcher reformats the text after
 * each edit, and setValue formats values set from code in the same way. validate first checks that
 * a filled value is a valid month that has not passed, then applies the model's own rules.
 */
package ru.fenrivex.physical.templates.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenrivex.physical.templates.TemplateModel;
import ru.fenrivex.physical.templates.TemplateViewBlock;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;
import ru.isfront.api.model.TemplateField;

/**
 * Card expiry date, as printed on a card: "MM/YY". Typed digits are formatted on the fly ("1127"
 * shows as "11/27"). A filled value must be a real month that has not passed yet.
 */
@SuppressLint("ViewConstructor")
public class TCardExpiryEdit extends TEdit {

    public static final String TYPE = "card_expiry_edit";

    static final String ERROR_EXPIRY = "Неверный срок действия карты";

    /**
     * The month must be 01 to 12, and there must be exactly two year digits. "13/25" and "1/25"
     * fail.
     */
    private static final Pattern PATTERN_EXPIRY = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");

    public TCardExpiryEdit(Context context, TemplateModel model, TemplateViewBlock block, TemplateField field) {
        super(context, model, block, field);
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        editValue.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
        editValue.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text calls this watcher again. On that second pass the text is
                // already formatted, so the equality check ends the loop. The cursor is moved to
                // the end.
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    editValue.setText(formatted);
                    editValue.setSelection(formatted.length());
                }
            }
        });
    }

    /**
     * Digits only, at most four, with a slash after the month: "1", "11", "11/2", "11/27".
     */
    static String format(String text) {
        // Null becomes "". Extra digits are dropped, so "112799" becomes "1127" and then "11/27".
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        // Two or fewer digits get no slash. Deleting the "2" from "11/2" leaves "11/", which is
        // reformatted to "11".
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }

    /**
     * True for a "MM/YY" value whose month is the current one or later.
     */
    static boolean isValidExpiry(String value, Calendar now) {
        Matcher m = PATTERN_EXPIRY.matcher(value);
        if (!m.matches()) {
            return false;
        }
        int month = Integer.parseInt(m.group(1));
        // Two-digit years map to 2000 to 2099. Calendar.MONTH counts from 0, hence the +1. In the
        // third month of a year, "03" of that year passes and "02" fails.
        int year = 2000 + Integer.parseInt(m.group(2));
        int nowYear = now.get(Calendar.YEAR);
        return year > nowYear || (year == nowYear && month >= now.get(Calendar.MONTH) + 1);
    }

    @Override
    public void setValue(String value) {
        setCurrentValue(format(value));
    }

    @Override
    public boolean validate() {
        String value = getValue();
        // An empty value passes this check and is left to the model's rules. A bad date shows its
        // own error and skips the model's check.
        if (!TextUtils.isEmpty(value) && !isValidExpiry(value, Calendar.getInstance())) {
            showError(ERROR_EXPIRY);
            return false;
        }
        return model.validateField(this);
    }
}
