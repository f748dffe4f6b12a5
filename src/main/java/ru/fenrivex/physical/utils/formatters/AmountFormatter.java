/*
 * Prepares amount text for NumberFormatter: a comma becomes the decimal point, and text with no
 * point gets ".00", so the default format shows integer digits in groups of three with two
 * fraction places.
 */
package ru.fenrivex.physical.utils.formatters;

public class AmountFormatter extends NumberFormatter {

    public AmountFormatter() {
        this("XXX XXX XXX XXX XXX XXX XXX XXX XXX.XX");
    }

    public AmountFormatter(String format) {
        this(format, "X");
    }

    public AmountFormatter(String format, String formatChars) {
        super(format, formatChars);
    }

    @Override
    public Result format(String formatted, int selectionStart) {
        if (formatted == null || formatted.isEmpty()) {
            return new Result(formatted, selectionStart);
        }
        // поддержка запятой как разделителя дробной части
        formatted = formatted.replace(",", ".");
        // если дробной части нет, добавляем ".00"
        if (!formatted.contains(".")) {
            // The suffix goes after all typed digits, so "1500" reaches the parent as "1500.00"
            // and a cursor inside the digits keeps its index.
            formatted += ".00";
        }
        return super.format(formatted, selectionStart);
    }
}
