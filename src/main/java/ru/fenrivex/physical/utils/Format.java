/*
 * Converts between server strings and display text: dates through six shared SimpleDateFormat
 * patterns, money through one DecimalFormat, plus card and account masking, account grouping and
 * an MD5 hex digest. The parse helpers return null for null or unparseable input, while
 * convertDate hands back the raw input when it cannot parse it. All date patterns use the device's
 * default locale, which decides month names in the human-readable formats.
 */
package ru.fenrivex.physical.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.isfront.api.model.Account;
import ru.isfront.api.model.Card;
import ru.isfront.api.model.Deposit;
import ru.isfront.api.model.Loan;
import ru.isfront.api.model.LoanCard;

public final class Format {

    public static final DateFormat FORMAT_SERVER = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat FORMAT_TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    public static final DateFormat FORMAT_STANDARD = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    public static final DateFormat FORMAT_STANDARD_DATETIME = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    public static final DateFormat FORMAT_HUMAN_DATE = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    /**
     * The quoted 'в' is a literal printed between the year and the time.
     */
    public static final DateFormat FORMAT_HUMAN_DATE_EXACT = new SimpleDateFormat("d MMMM, yyyy 'в' HH:mm:ss", Locale.getDefault());

    public static final DecimalFormat FORMAT_DECIMAL;

    static {
        // Space grouping and a dot decimal separator regardless of locale, with two fixed
        // fractional digits: 1234567.5 formats as "1 234 567.50" and 0 as "0.00".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator('.');
        FORMAT_DECIMAL = new DecimalFormat("###,###,##0.00", symbols);
    }

    /**
     * Precomputed "0.00", returned for null or non-numeric amounts.
     */
    private static final String AMOUNT_ZERO = FORMAT_DECIMAL.format(0);

    public static String amount(Double amount) {
        return amount != null ? FORMAT_DECIMAL.format(amount) : AMOUNT_ZERO;
    }

    /**
     * A null or non-numeric string such as "12,5" returns "0.00" rather than throwing.
     */
    public static String amount(String amount) {
        try {
            return amount != null ? amount(Double.parseDouble(amount)) : AMOUNT_ZERO;
        } catch (NumberFormatException e) {
            return AMOUNT_ZERO;
        }
    }

    /**
     * Appends the currency after a space, e.g. 12.5 with "RUB" gives "12.50 RUB"; a null currency
     * prints "UNKNOWN".
     */
    public static String amount(Double amount, String currency) {
        return String.format(Locale.getDefault(), "%s %s",
                amount(amount),
                currency != null ? currency : "UNKNOWN");
    }

    /**
     * Text that is not a number formats as zero in the given currency.
     */
    public static String amount(String amount, String currency) {
        try {
            return amount(Double.parseDouble(amount), currency);
        } catch (NumberFormatException e) {
            return amount(0D, currency);
        }
    }

    /**
     * DateFormat.parse(String) need not consume the whole text, so anything after the yyyy-MM-dd
     * part, such as a time suffix, is ignored instead of failing.
     */
    public static Date parseServerDate(final String date) {
        Date result = null;
        try {
            if (date != null) {
                result = FORMAT_SERVER.parse(date);
            }
        } catch (ParseException ignored) {

        }
        return result;
    }

    public static Date parseTimestamp(final String date) {
        Date result = null;
        try {
            if (date != null) {
                result = FORMAT_TIMESTAMP.parse(date);
            }
        } catch (ParseException ignored) {

        }
        return result;
    }

    public static Date parseStandard(final String date) {
        Date result = null;
        try {
            if (date != null) {
                result = FORMAT_STANDARD.parse(date);
            }
        } catch (ParseException ignored) {

        }
        return result;
    }

    public static String fromServerDate(String date, DateFormat out) {
        return convertDate(date, FORMAT_SERVER, out);
    }

    public static String timestampToStandardDateTime(final String timestamp) {
        return convertDate(timestamp, FORMAT_TIMESTAMP, FORMAT_STANDARD_DATETIME);
    }

    /**
     * Null input yields null; input that fails to parse with in comes back unchanged, so a caller
     * may receive a string in the source format instead of the requested one.
     */
    public static String convertDate(final String input, final DateFormat in, final DateFormat out) {
        try {
            return input != null ? out.format(in.parse(input)) : null;
        } catch (ParseException e) {
            return input;
        }
    }

    public static String toHumanDate(final Date date) {
        return date != null ? FORMAT_HUMAN_DATE.format(date) : null;
    }

    public static String toHumanDate(final String serverDate) {
        return fromServerDate(serverDate, FORMAT_HUMAN_DATE);
    }

    public static String toStandardDate(final Date date) {
        return date != null ? FORMAT_STANDARD.format(date) : null;
    }

    public static String toServerDate(final Date date) {
        return date != null ? FORMAT_SERVER.format(date) : null;
    }

    public static String toTimestamp(final Date date) {
        return date != null ? FORMAT_TIMESTAMP.format(date) : null;
    }

    public static String timestampToHumanDateExact(final String timestamp) {
        return convertDate(timestamp, FORMAT_TIMESTAMP, FORMAT_HUMAN_DATE_EXACT);
    }

    public static String percent(Double percent) {
        return percent != null ? amount(percent) + "%" : null;
    }

    public static String cardPan(Card card) {
        return Strings.intersperse(card.pan, 4, " ");
    }

    public static String cardName(Card card) {
        return card.customName != null ? card.customName : card.name;
    }

    public static String loanCardName(LoanCard card) {
        return card.loan.name;
    }

    public static String loanCardPan(LoanCard card) {
        return Strings.intersperse(card.pan, 4, " ");
    }

    /**
     * Stars every character except the last four, e.g. "4276123456789012" becomes twelve stars
     * followed by "9012" before going to Strings.intersperse with group size 4; the input needs at
     * least four characters.
     */
    public static String maskCardNumber(String pan) {
        if (pan == null)
            return null;

        int hideLen = pan.length() - 4;
        String prefix = pan.substring(0, hideLen);
        StringBuilder hiddenPan = new StringBuilder();
        for (int i = 0, len = prefix.length(); i < len; i++) {
            hiddenPan.append("*");
        }
        hiddenPan.append(pan.substring(hideLen));
        return Strings.intersperse(hiddenPan.toString(), 4, " ");
    }

    public static String maskAccountNumber(String accountNumber) {
        if (accountNumber == null) {
            return null;
        }
        // Only the last four characters survive, behind a fixed four-star prefix whatever the
        // original length; the input needs at least four characters.
        String secret = "****" + accountNumber.substring(accountNumber.length() - 4);
        return Strings.intersperse(secret, 4, " ");
    }

    public static String accountNumber(String accountNumber) {
        if (accountNumber == null)
            return "";
        // Inserts spaces at 5, 9, 11 and 16 of the growing buffer, each index counting spaces
        // already inserted, which splits a 20-digit number into 5-3-1-4-7 groups:
        // "40817810099910004312" becomes "40817 810 0 9991 0004312". The input needs at least 13
        // characters.
        StringBuilder result = new StringBuilder(accountNumber);
        result.insert(5, " ");
        result.insert(9, " ");
        result.insert(11, " ");
        result.insert(16, " ");
        return result.toString();
    }

    public static String accountNumber(Account account) {
        return accountNumber(account.number);
    }

    public static String accountNumber(Deposit deposit) {
        return accountNumber(deposit.account);
    }

    public static String balance(Account account) {
        return amount(account.balance, account.currency);
    }

    public static String availableBalance(Account account) {
        return amount(account.availableBalance, account.currency);
    }

    public static String balance(Deposit deposit) {
        return amount(deposit.balance, deposit.currency);
    }

    public static String loanAmount(Loan loan) {
        return amount(loan.amount, loan.currency);
    }

    public static String restAmount(Loan loan) {
        return amount(loan.restAmount, loan.currency);
    }

    public static String restLimit(LoanCard loanCard) {
        return amount(loanCard.loan.restLimit, loanCard.loan.currency);
    }

    public static String availableBalance(Card card) {
        if (card.foreignCard) {
            return "Карта стороннего банка";
        }
        // A card without a main account shows zero with an empty currency, giving "0.00 " with a
        // trailing space.
        return amount(card.getMainAccount() == null ? 0.0 : card.getMainAccount().availableBalance,
                card.getMainAccount() == null ? "" : card.getMainAccount().currency);
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, two digits per byte and 32 characters in
     * all; "%02x" prints a byte's unsigned value, so -1 becomes "ff". If the platform lacks MD5,
     * the input is returned unhashed.
     */
    public static String md5(final String string) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException ignored) {
            return string;
        }
        byte[] raw = digest.digest(string.getBytes(Charset.forName("utf-8")));
        StringBuilder result = new StringBuilder();
        for (byte r : raw) {
            result.append(String.format("%02x", r));
        }
        return result.toString();
    }

    private Format() {
        throw new AssertionError();
    }

}
