package ru.fenrivex.physical.utils.formatters;

/**
 * Relies on the interface defaults: input is reduced to allowedChars, then laid out by format
 * with placeholders from formatChars, and cut to the format length.
 */
public class SimpleTextFormatter implements TextFormatter {

    private final String formatChars;
    private final String allowedChars;
    private final String format;

    public SimpleTextFormatter(String formatChars,
                               String allowedChars,
                               String format) {
        this.formatChars = formatChars;
        this.allowedChars = allowedChars;
        this.format = format;
    }

    @Override
    public String getFormatChars() {
        return formatChars;
    }

    @Override
    public String getAllowedChars() {
        return allowedChars;
    }

    @Override
    public String getFormat() {
        return format;
    }
}
