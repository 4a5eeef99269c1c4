/*
 * Replacement of the Java ephemeris library's SweDate class, which hands each
 * call on to Debian's libswe through JNA. Only the members the app calls; the
 * date is taken in the Gregorian calendar and the hour in UT (it may be
 * negative or past 24, which swe_julday carries into the day).
 */
package swisseph;

public class SweDate {
    private static final int SE_GREG_CAL = 1;

    private final int year;
    private final int month;
    private final int day;
    private final double hour;
    private final double julDay;

    public SweDate(int year, int month, int day, double hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.julDay = LibSwe.INSTANCE.swe_julday(year, month, day, hour, SE_GREG_CAL);
    }

    public double getJulDay() {
        return julDay;
    }

    public double getDeltaT() {
        return LibSwe.INSTANCE.swe_deltat(julDay);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public double getHour() {
        return hour;
    }
}
