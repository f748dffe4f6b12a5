package ru.fenrivex.physical.utils.formatters;

/**
 * Formatters return the text together with an adjusted cursor, so an input field can reapply both.
 */
public interface TextFormatter {

    /**
     * The body of a regex character class listing the characters to keep. An empty value disables
     * cleaning.
     */
    default String getAllowedChars() {
        return "";
    }

    /**
     * @return символы, которые в формате обозначают места для пользовательских символов
     */
    default String getFormatChars() {
        return "";
    }

    /**
     * @return формат отображения текста
     */
    default String getFormat() {
        return "";
    }

    default Result format(String formatted, int selectionStart) {
        if (formatted == null || formatted.isEmpty()) {
            return new Result(formatted, selectionStart);
        }

        // Cleaning moves the cursor left for each character removed before it; format() then moves
        // it right for each inserted literal.
        final Result cleanResult = clean(formatted, selectionStart);

        return format(cleanResult.formatted, getFormat(), cleanResult.selectionStart);
    }

    /**
     * @param formatted      форматируемая строка
     * @param selectionStart cursor
     * @return строка и cursor, очищенные от символов, не входящих в getAllowedChars()
     */
    default Result clean(String formatted, int selectionStart) {
        return clean(formatted, getAllowedChars(), selectionStart);
    }

    /**
     * Заполнение в соответствии с форматом всеми пользовательскими символами
     *
     * @param formatted      форматируемая строка
     * @param format         формат
     * @param selectionStart cursor
     * @return строка и cursor с форматом
     */
    default Result format(String formatted, String format, int selectionStart) {
        return format(formatted, format, selectionStart, maxLengthWithFormat());
    }

    /**
     * Заполнение в соответствии с форматом всеми пользовательскими символами
     *
     * @param formatted         форматируемая строка
     * @param format            формат
     * @param selectionStart    cursor
     * @param cutToFormatLength true -> символы, не влезающие в формат, отбрасываются
     *                          false -> символы, не влезающие в формат, добавляются в конец
     * @return строка и cursor с форматом
     */
    default Result format(String formatted,
                          String format,
                          int selectionStart,
                          boolean cutToFormatLength) {
        if (format == null || format.isEmpty()) {
            return new Result(formatted, selectionStart);
        }

        StringBuilder builderFormatted = new StringBuilder();
        String formatChars = getFormatChars();
        int cursor = selectionStart;
        int formatIndex = 0;
        // проходим по всем символам, что нам ввёл пользователь, и определяем, куда их вставлять
        for (int textIndex = 0; textIndex < formatted.length(); textIndex++) {
            if (formatIndex < format.length()) {
                String formatChar = String.valueOf(format.charAt(formatIndex));
                // добавляем разделители из формата до ближайшего места для пользовательского символа
                while (true) {
                    formatIndex++;
                    if (formatChars.contains(formatChar)) {
                        break;
                    }
                    // если разделитель добавлен перед курсором, курсор сдвигается
                    if (textIndex < selectionStart) {
                        ++cursor;
                    }
                    builderFormatted.append(formatChar);
                    if (formatIndex >= format.length()) {
                        break;
                    }
                    formatChar = String.valueOf(format.charAt(formatIndex));
                }
                // формат закончился разделителями, места для символа нет
                if (!formatChars.contains(formatChar) && cutToFormatLength) {
                    break;
                }
                builderFormatted.append(formatted.charAt(textIndex));
            } else {
                // формат закончился
                if (cutToFormatLength) {
                    break;
                }
                builderFormatted.append(formatted.charAt(textIndex));
            }
        }
        // Clamped because dropped characters can leave the cursor past the end.
        return new Result(builderFormatted.toString(),
                Math.min(cursor, builderFormatted.length()));
    }

    /**
     * @param formatted      форматируемая строка
     * @param allowedChars   допустимые символы (в формате класса символов regex)
     * @param selectionStart cursor
     * @return строка и cursor, очищенные от символов, не входящих в allowedChars
     */
    default Result clean(String formatted, String allowedChars, int selectionStart) {
        if (formatted == null || formatted.isEmpty()) {
            return new Result(formatted, selectionStart);
        }
        if (allowedChars == null || allowedChars.isEmpty()) {
            return new Result(formatted, selectionStart);
        }

        // The negated class matches every character not listed in allowedChars.
        String regex = "[^" + allowedChars + "]";
        // selectionStart must lie within 0..formatted.length() for this substring.
        String selection = formatted.substring(0, selectionStart);

        // Counts removed characters before the cursor: "12-3" with "0-9" and cursor 3 gives "123"
        // with cursor 2.
        int disparity = selection.length() - selection.replaceAll(regex, "").length();
        int tempSelectionStart = disparity > 0
                ? selectionStart - disparity
                : selectionStart;
        formatted = formatted.replaceAll(regex, "");
        return new Result(formatted,
                tempSelectionStart);
    }

    /**
     * @return ограничивать ли длину результата длиной формата
     */
    default boolean maxLengthWithFormat() {
        // By default, input beyond the format is cut. NumberFormatter also uses this to trim each
        // part.
        return true;
    }

    /**
     * An immutable pair. The package-private constructor keeps its creation inside this package.
     */
    final class Result {

        private final String formatted;
        private final int selectionStart;

        Result(String formatted, int selectionStart) {
            this.formatted = formatted;
            this.selectionStart = selectionStart;
        }

        public String getFormatted() {
            return formatted;
        }

        public int getSelectionStart() {
            return selectionStart;
        }
    }
}
