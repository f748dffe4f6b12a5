/*
 * Converts an amount between two currencies using a list of rates, choosing "sell" or "buy" rates
 * by which side is RUB or USD. The constructor keeps non-"cb" rates ordered by rangemin; convert
 * then looks for a rate of the resolved type matching the pair in either direction and builds a
 * Result, rounded first to four and then to two places. RESULT_EMPTY, whose rate is null, marks no
 * match, and has() relies on that.
 */
package ru.fenrivex.physical.utils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.isfront.api.model.Rate;

import spike.i.I;

/**
 * Конвертация валют из расчета по списку курсов валют.
 */
public class RateConverter {

    private static final String USD = "USD";
    private static final String RUB = "RUB";

    private static final int SCALE = 4;
    private static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;


    public static final Result RESULT_EMPTY = new Result();

    private final List<Rate> rates;
    private final List<Map<String, String>> ratesMap;

    public RateConverter(Collection<Rate> rates, List<Map<String, String>> ratesMap) {
        // The predicate drops rates whose type is "cb", and the comparator orders by rangemin
        // ascending, returning 0 for equal values.
        this.rates = I.of(rates)
                .filter(r -> !"cb".equals(r.type))
                .toSortedList((lhs, rhs) -> lhs.rangemin > rhs.rangemin ? 1 : (lhs.rangemin >= rhs.rangemin ? 0 : -1));
        this.ratesMap = ratesMap == null ? Collections.emptyList() : ratesMap;
    }

    /**
     * Выполнить конвертацию валют.
     *
     * @param from    из какой валюты конвертировать.
     * @param to      в какую валюту конвертировать.
     * @param amount  сумма перевода, исходя из значения inverse может означать сумму от или к.
     * @param inverse направление конвертации.
     * @return результат конвертации.
     */
    public Result convert(String from, String to, double amount, boolean inverse) {
        if (from == null || to == null)
            return RESULT_EMPTY;

        final String type = resolveType(from, to);

        // find rate by valid key and find first for scheme rate
        return I.of(rates).filter(rate -> (rate.from.equals(from) && rate.to.equals(to) ||
                rate.from.equals(to) && rate.to.equals(from)) &&
                type.equals(rate.type))

                .maybi()
                .mapFirst(rate -> {
                    final BigDecimal value = BigDecimal.valueOf(rate.value).setScale(SCALE, ROUNDING_MODE);
                    // Multiplies when a "sell" rate is used with inverse set or a "buy" rate
                    // without it, and divides otherwise: RUB to USD (sell) with amount 1000, rate
                    // 90 and inverse false gives 1000 / 90 = 11.1111, which Result turns into
                    // 11.11 when rate.scale is 1.
                    if ("sell".equals(type) == inverse) {
                        // new BigDecimal(double) takes the exact binary value of amount; the
                        // product is then rounded half-up to four places.
                        return new Result(new BigDecimal(amount).multiply(value).setScale(SCALE, ROUNDING_MODE), rate, type);
                    } else {
                        return new Result(new BigDecimal(amount).divide(value, SCALE, ROUNDING_MODE), rate, type);
                    }
                }).orReturn(RESULT_EMPTY);
    }

    public boolean has(String from, String to) {
        return convert(from, to, 0D, false).rate != null;
    }

    /**
     * Checks in order: from RUB is "sell", to RUB is "buy", otherwise from USD is "sell" and
     * anything else is "buy", so EUR to USD resolves to "buy" and USD to EUR to "sell".
     */
    public String resolveType(String from, String to) {
        if (from.equals(RUB)) {
            return "sell";
        } else if (to.equals(RUB)) {
            return "buy";
        } else if (from.equals(USD)) {
            return "sell";
        } else {
            return "buy";
        }
    }

    public String resolveType(String from) {
        if (from.equals(RUB)) {
            return "sell";
        } else {
            return "buy";
        }
    }

    public List<Rate> getRates() {
        return rates;
    }

    public static class Result {
        public final double amount;
        public final Rate rate;
        public final String type;

        Result() {
            this.amount = 0D;
            this.rate = null;
            this.type = "buy";
        }

        Result(BigDecimal resultAmount, Rate rate, String type) {
            // Divides the four-place amount by rate.scale, then rounds half-up to two places, so
            // 9000.0000 with scale 100 gives 90.00.
            this.amount = resultAmount.divide(BigDecimal.valueOf(rate.scale)).setScale(2, ROUNDING_MODE).doubleValue();
            this.rate = rate;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Result{amount=" + amount + ", rate=" + (rate == null ? "null" : String.valueOf(rate.value)) + "}";
        }

    }


}
