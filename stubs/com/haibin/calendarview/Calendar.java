// Stand-in for CalendarView's Calendar (com.haibin.calendarview): one day (month 1-12) and its scheme marks.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public final class Calendar {
    public static final class Scheme {
        private final int type, shcemeColor;
        private final String scheme;

        public Scheme(int type, int color, String scheme) { this.type = type; this.shcemeColor = color; this.scheme = scheme; }

        public int getType() { return type; }
        public int getShcemeColor() { return shcemeColor; }
        public String getScheme() { return scheme; }
    }

    private int year, month, day;
    private List<Scheme> schemes = new ArrayList<>();
    boolean currentMonth = true;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public List<Scheme> getSchemes() { return schemes; }
    /**
     * A null list becomes an empty one here; the library's Calendar stores the argument as given.
     */
    public void setSchemes(List<Scheme> schemes) { this.schemes = schemes == null ? new ArrayList<>() : schemes; }

    /** Whether the day belongs to the month on show (not a neighbouring month's day filling the grid). */
    public boolean isCurrentMonth() { return currentMonth; }

    /**
     * Read from the system clock on each call here; the library's Calendar returns a flag set when
     * the day is built.
     */
    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1 && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    int compareTo(Calendar o) { return Long.compare(getTimeInMillis(), o.getTimeInMillis()); }

    static Calendar of(int y, int m, int d) {
        Calendar c = new Calendar();
        c.year = y; c.month = m; c.day = d;
        return c;
    }

    /** yyyyMMdd, the key of scheme maps. */
    @Override public String toString() { return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day); }
    @Override public boolean equals(Object o) { return o instanceof Calendar && o.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
