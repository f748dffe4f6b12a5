package ru.fenrivex.physical.ui.common.atms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Weekly opening hours of a terminal, parsed from the server's text, e.g.
 * "пн-пт 09:00-19:00, сб 10:00-15:00", "ежедневно 10:00-22:00" or "круглосуточно".
 * Days are numbered 1 (Monday) to 7 (Sunday), the order of the array atms_schedule_days.
 * Days the text does not name are closed.
 */
public class TerminalSchedule {

    private static final String[] DAY_NAMES = {"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
    private static final String DAY = "(пн|вт|ср|чт|пт|сб|вс)";
    private static final Pattern TOKEN = Pattern.compile(
            "(\\d{1,2})[:.](\\d{2})\\s*-\\s*(\\d{1,2})[:.](\\d{2})"
                    + "|" + DAY + "\\s*-\\s*" + DAY
                    + "|" + DAY
                    + "|(ежедневно|без выходных)"
                    + "|(круглосуточно)"
                    + "|(выходн)");

    private static final int MINUTES_PER_DAY = 24 * 60;

    /** Seven entries, index 0 is Monday; empty when the text held nothing known. */
    private final List<Day> days;

    private TerminalSchedule(List<Day> days) {
        this.days = days;
    }

    public static TerminalSchedule parse(String text) {
        Day[] week = new Day[7];
        for (int i = 0; i < 7; i++) {
            week[i] = new Day(i + 1);
        }

        boolean parsed = false;
        // Days named since the last hours; hours apply to them, or to the whole week if none.
        boolean[] pending = new boolean[7];
        boolean anyPending = false;

        String normalized = text.toLowerCase(Locale.ROOT).replace('\u2013', '-').replace('\u2014', '-');
        Matcher m = TOKEN.matcher(normalized);
        while (m.find()) {
            if (m.group(1) != null) {
                int start = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
                int end = Integer.parseInt(m.group(3)) * 60 + Integer.parseInt(m.group(4));
                applyHours(week, anyPending ? pending : null, start, end);
            } else if (m.group(5) != null) {
                int from = dayIndex(m.group(5));
                int to = dayIndex(m.group(6));
                // "пт-пн" wraps over the weekend.
                for (int i = from; ; i = (i + 1) % 7) {
                    pending[i] = true;
                    if (i == to) break;
                }
                anyPending = true;
                continue;
            } else if (m.group(7) != null) {
                pending[dayIndex(m.group(7))] = true;
                anyPending = true;
                continue;
            } else if (m.group(8) != null) {
                Arrays.fill(pending, true);
                anyPending = true;
                continue;
            } else if (m.group(9) != null) {
                applyHours(week, anyPending ? pending : null, 0, MINUTES_PER_DAY);
            } else {
                for (int i = 0; i < 7; i++) {
                    if (pending[i]) week[i].setClosed();
                }
            }
            parsed = true;
            Arrays.fill(pending, false);
            anyPending = false;
        }

        return new TerminalSchedule(parsed ? Arrays.asList(week) : new ArrayList<>(0));
    }

    private static int dayIndex(String name) {
        return Arrays.asList(DAY_NAMES).indexOf(name);
    }

    private static void applyHours(Day[] week, boolean[] selected, int start, int end) {
        for (int i = 0; i < 7; i++) {
            if (selected == null || selected[i]) week[i].setHours(start, end);
        }
    }

    /** The schedule of the week day of the given moment, or null when nothing was parsed. */
    public Day getDayFor(Date date) {
        if (days.isEmpty()) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar counts from Sunday = 1; Monday becomes 1 and Sunday 7.
        int index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return days.get(index - 1);
    }

    public boolean isActiveAt(Date date) {
        Day today = getDayFor(date);
        if (today == null) return false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        if (today.covers(minute)) return true;

        // Hours past midnight, such as 20:00-02:00, belong to the previous day.
        Day yesterday = days.get((today.index + 5) % 7);
        return yesterday.active && !yesterday.fullTime && yesterday.end <= yesterday.start
                && minute < yesterday.end;
    }

    /** Runs of consecutive days with equal hours, Monday first; empty when nothing was parsed. */
    public List<DayRange> getRanges() {
        List<DayRange> ranges = new ArrayList<>();
        DayRange current = null;
        for (Day day : days) {
            if (current != null && current.day.sameHours(day)) {
                current.indexEnd = day.index;
            } else {
                current = new DayRange(day);
                ranges.add(current);
            }
        }
        return ranges;
    }

    private static int[] toHoursMinutes(int minutes) {
        return new int[] {minutes / 60, minutes % 60};
    }

    /** Hours of one week day. */
    public static class Day {
        private final int index;
        private boolean active;
        private boolean fullTime;
        private int start;
        private int end;

        Day(int index) {
            this.index = index;
        }

        void setHours(int start, int end) {
            this.active = true;
            // 00:00-24:00 and 00:00-00:00 both mean round the clock.
            this.fullTime = start == 0 && (end == 0 || end >= MINUTES_PER_DAY);
            this.start = start;
            this.end = end;
        }

        void setClosed() {
            this.active = false;
            this.fullTime = false;
            this.start = 0;
            this.end = 0;
        }

        boolean covers(int minute) {
            if (!active) return false;
            if (fullTime) return true;
            if (end > start) return minute >= start && minute < end;
            return minute >= start;
        }

        boolean sameHours(Day other) {
            if (active != other.active) return false;
            if (!active) return true;
            if (fullTime || other.fullTime) return fullTime == other.fullTime;
            return start == other.start && end == other.end;
        }

        /** 1 is Monday, 7 is Sunday. */
        public int getIndex() {
            return index;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isFullTime() {
            return fullTime;
        }

        /** {hours, minutes} of the opening time. */
        public int[] getStart() {
            return toHoursMinutes(start);
        }

        /** {hours, minutes} of the closing time; 24:00 stays 24:00. */
        public int[] getEnd() {
            return toHoursMinutes(end);
        }
    }

    /** Consecutive days from indexStart to indexEnd (1..7) with the same hours. */
    public static class DayRange {
        private final Day day;
        private final int indexStart;
        private int indexEnd;

        DayRange(Day day) {
            this.day = day;
            this.indexStart = day.index;
            this.indexEnd = day.index;
        }

        public int getIndexStart() {
            return indexStart;
        }

        public int getIndexEnd() {
            return indexEnd;
        }

        public boolean isActive() {
            return day.isActive();
        }

        public boolean isFullTime() {
            return day.isFullTime();
        }

        public int[] getStart() {
            return day.getStart();
        }

        public int[] getEnd() {
            return day.getEnd();
        }
    }
}
