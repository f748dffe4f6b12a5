/*
 * Static text helpers for the UI: inserting separators, joining and matching strings,
 * capitalizing, abbreviating names, stripping spaces, turning payment, deposit-petition and
 * account codes into display text with a fixed fallback, and building Spannables that mark a label
 * with a red asterisk. No state is shared; each method works only on its arguments.
 */
package ru.fenrivex.physical.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.fenrivex.physical.ui.main.products.deposits.DepositUtils;
import ru.isfront.api.model.Account;
import ru.isfront.api.model.Payment;

public final class Strings {

    /**
     * Вставляет {@code separator} через каждые {@code period} символов в {@code input}
     *
     * @param input      строка
     * @param period     периодичность вставки в промежутке [1, n - 1]
     * @param separator  вставляемая строка
     * @return строка с вставками
     */
    public static String intersperse(String input, int period, String separator) {
        // Checked before the null test, so a bad period throws even for null input.
        if (period < 1) {
            throw new IllegalArgumentException("'period' должен быть > 0");
        }
        if (input == null || separator == null) {
            return input;
        }

        final StringBuilder sb = new StringBuilder(input);
        final int sourceLength = input.length();
        final int separatorLength = separator.length();
        // Both track the growing builder, so each insert shifts them by the separator length.
        int insertAt = period;
        int currentLength = sourceLength;
        // For "12345678", period 4, separator " ": insert at 4 gives "1234 5678", insertAt becomes
        // 9 and length 9, so the loop stops; a period of at least the input length inserts
        // nothing.
        while (insertAt < currentLength) {
            sb.insert(insertAt, separator);
            insertAt += period + separatorLength;
            currentLength += separatorLength;
        }

        return sb.toString();
    }

    /**
     * Expects a non-empty string; uppercases the first character with the device's default locale.
     */
    public static String capitalizeFirst(String str) {
        return str.length() == 1
                ? str.toUpperCase(Locale.getDefault())
                : str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
    }

    /**
     * A null str matches only a null entry; a null or empty matches list always gives false.
     */
    public static boolean oneOf(String str, String... matches) {
        if (matches == null || matches.length == 0) return false;
        if (str == null) {
            for (String match : matches) {
                if (match == null) return true;
            }
        } else {
            for (String match : matches) {
                if (str.equals(match)) return true;
            }
        }
        return false;
    }

    public static String join(Iterable<String> iterable, String separator) {
        final StringBuilder result = new StringBuilder();
        // The separator is skipped while the result is still empty, so leading empty values add
        // none: ["", "a"] joins to "a".
        for (String value : iterable) {
            if (result.length() > 0)
                result.append(separator);
            result.append(value);
        }
        return result.toString();
    }

    /**
     * These three description helpers return a fixed fallback label when the lookup gives null, so
     * callers never get null.
     */
    public static String getPaymentStateDescRes(String state) {
        String remoteDesc = Payment.getStateDescription(state);
        if (remoteDesc == null) {
            remoteDesc = "Неизвестно";
        }
        return remoteDesc;
    }

    public static String getDepositPetitionsStateDescRes(String state) {
        String remoteDesc = DepositUtils.getDepositPetitionStateDescription(state);
        if (remoteDesc == null) {
            remoteDesc = "Неизвестно";
        }
        return remoteDesc;
    }

    public static String getAccountTypeDescription(String accountType) {
        String typeDesc = Account.getTypeDescription(accountType);
        if (typeDesc == null) {
            typeDesc = "Неизвестно";
        }
        return typeDesc;
    }

    /**
     * Colors only the first character, the asterisk, red; space must not be null since it is
     * unboxed.
     */
    public static Spannable addRedStar(String str, Boolean space) {
        String pattern = space ? "* %s" : "*%s";
        String prompt = String.format(pattern, str);
        final Spannable spannable = new SpannableString(prompt);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable addRedStar(Spanned str, Boolean space) {
        String pattern = space ? "* %s" : "*%s";
        // Formatting keeps only the plain text of str, so the result's one span is the red
        // asterisk.
        String prompt = String.format(pattern, str);
        final Spannable spannable = new SpannableString(prompt);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable addRedStarAfter(String str, Boolean space) {
        String pattern = space ? "%s *" : "%s*";
        String prompt = String.format(pattern, str);
        final Spannable revSpan = new SpannableString(prompt);
        // Colors from the end of str to the end: "Name" with space gives "Name *" and colors
        // indices 4 to 6.
        revSpan.setSpan(new ForegroundColorSpan(Color.RED), str.length(), revSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return revSpan;
    }

    /**
     * For several words with no '.', moves the first word's initial to the end: "Aaa Bbb Ccc"
     * becomes "Bbb Ccc A."; a single word or text with a dot is returned unchanged.
     */
    public static String hideSurname(String str) {
        List<String> strings = Arrays.asList(str.split(" "));
        if (strings.size() > 1) {
            StringBuilder buffer = new StringBuilder();
            if (str.indexOf('.') > -1) {
                return str;
            }
            for (int i = 0; i < strings.size(); i++) {
                if (i != 0) {
                    buffer.append(strings.get(i));
                    buffer.append(" ");
                }
            }
            buffer.append(strings.get(0).substring(0, 1));
            buffer.append('.');
            return buffer.toString();
        }
        return str;
    }

    /**
     * Removes every space character; null and empty input are returned as they are.
     */
    public static String removeMask(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.replace(" ", "");
        }
        return str;
    }

    private Strings() {
        // Throws even when reached by reflection, so no instance can exist.
        throw new AssertionError();

    }

    public static String getSbpProcessedPaymentStateDescRes() {
        return "Успешно выполнен";
    }

}
