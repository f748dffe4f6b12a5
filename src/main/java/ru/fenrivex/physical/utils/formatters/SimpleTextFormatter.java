package ru.fenrivex.physical.utils.formatters;

/**
 * Relies on the interface defaults: input is reduced to excludedChars, then laid out by format
 * with placeholders from formatChars, and cut to the format length.
 */
public class SimpleTextFormatter implements TextFormatter {

    private final String formatChars;
    private final String excludedChars;
    private final String format;

    public SimpleTextFormatter(String formatChars,
                               String excludedChars,
                               String format) {
        this.formatChars = formatChars;
        this.excludedChars = excludedChars;
        this.format = format;
    }

    @Override
    public String getFormatChars() {
        return formatChars;
    }

    @Override
    public String getExcludedChars() {
        return excludedChars;
    }

    @Override
    public String getFormat() {
        return format;
    }
}
