package ru.fenrivex.physical.utils.formatters;

import android.text.TextUtils;

/**
 * Formats from right to left so digit groups count from the units. The cursor moves by the net
 * change in length.
 */
public class NumberFormatter implements TextFormatter {

    private final boolean withFractions;
    private final String fractionsFormat;
    private final String digitsFormat;
    private final String allowedChars = "0-9.";
    private final String formatChars;

    public NumberFormatter(String format) {
        this(format, "X");
    }

    public NumberFormatter(String format, String formatChars) {
        this.formatChars = formatChars;
        if (format == null || format.isEmpty()) {
            this.digitsFormat = "";
            this.fractionsFormat = "";
            this.withFractions = false;
        } else {
            // Only a format with exactly one dot gets a fraction part. With two dots or a trailing
            // dot the format is integer-only, and the digits format is the text before the first
            // dot.
            String[] splitFormat = format.split("\\.");
            this.digitsFormat = splitFormat[0];
            if (splitFormat.length == 2) {
                fractionsFormat = splitFormat[1];
                this.withFractions = true;
            } else {
                this.fractionsFormat = "";
                this.withFractions = false;
            }
        }
    }

    @Override
    public String getAllowedChars() {
        return allowedChars;
    }

    @Override
    public String getFormatChars() {
        return formatChars;
    }

    @Override
    public Result format(String formatted, int selectionStart) {
        if (formatted == null || formatted.isEmpty()) {
            return new Result(formatted, selectionStart);
        }

        final int formattedLength = formatted.length();
        // зеркально перевернули исходное значение
        // тогда все действия получаются в обратном относительно формата порядке
        String reversedFormatted = TextUtils.getReverse(
                formatted.replaceAll(",", "."),
                0,
                formattedLength).toString();

        // Found in the reversed text, so this is the last separator of the input. Earlier dots
        // fall into the integer part and are stripped there.
        final int separatorPosition = reversedFormatted.indexOf(".");
        StringBuilder builder = new StringBuilder();

        if (separatorPosition == -1) {
            // Example: "1234567" is reversed to "7654321", formatted as "765 432 1" and reversed
            // back to "1 234 567". The length grows from 7 to 9, so cursor 7 becomes 9.
            formatted = formatPart(reversedFormatted, digitsFormat);
            final int newFormattedLength = formatted.length();
            // cursor смещён вправо на количество разделителей разрядов
            int tempSelectionStart =
                    Math.max(0, selectionStart + (newFormattedLength - formattedLength));
            // попробуем вычислить позицию cursor по общим правилам
            // а если вдруг наш вычисленный cursor будет больше всей длины
            // тогда поставим cursor перед последним символом
            if (tempSelectionStart <= newFormattedLength) {
                return new Result(builder.append(formatted).reverse().toString(), tempSelectionStart);
            } else {
                return new Result(builder.append(formatted).reverse().toString(), newFormattedLength - 1);
            }
        }

        // The substring keeps the dot, and clean() in formatPart removes it.
        builder.append(formatPart(reversedFormatted.substring(separatorPosition), digitsFormat));
        // Without a fraction format, the fraction digits and the separator are dropped.
        if (withFractions) {
            formatted = formatPart(reversedFormatted.substring(0, separatorPosition), fractionsFormat);
            // Built in reversed order, with the fraction and dot placed before the integer part,
            // so the final reverse yields integer.fraction.
            builder.insert(0, ".").insert(0, formatted);
        }
        formatted = builder.reverse().toString();
        final int newFormattedLength = formatted.length();
        // cursor смещён вправо на количество разделителей разрядов
        int tempSelectionStart =
                Math.max(0, selectionStart + (newFormattedLength - formattedLength));
        // попробуем вычислить позицию cursor по общим правилам
        // а если вдруг наш вычисленный cursor будет больше всей длины
        // тогда поставим cursor перед последним символом
        if (tempSelectionStart <= newFormattedLength) {
            return new Result(formatted, tempSelectionStart);
        }
        return new Result(formatted, newFormattedLength - 1);
    }

    private String formatPart(String text, String format) {
        // Only digits survive. The cursor is not tracked here; format() adjusts it from the length
        // change.
        text = clean(text, "0-9", 0).getFormatted();
        text = TextFormatter.super.format(text, format, 0, false).getFormatted();
        if (maxLengthWithFormat()) {
            int length = text.length();
            // The integer part, called with digitsFormat itself, keeps the first format.length()
            // characters of the reversed text, so groups stay aligned from the units. A fraction
            // keeps the last format.length() characters, which become the leading ones once
            // reversed back: fraction "123" with format "XX" becomes "12". An empty format yields
            // an empty part.
            if (format == digitsFormat) {
                text = text.substring(0, Math.min(length, format.length()));
            } else {
                text = text.substring(Math.max(0, length - format.length()));
            }
        }
        return text;
    }
}
