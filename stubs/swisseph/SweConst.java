/*
 * Replacement of the Java ephemeris library's SweConst class, for the classes
 * that hand each call on to Debian's libswe through JNA. Only the constants
 * the app names, with the values of the C library (swephexp.h).
 */
package swisseph;

public class SweConst {
    public static final int SE_SUN = 0;
    public static final int SE_MOON = 1;
    public static final int SE_MERCURY = 2;
    public static final int SE_VENUS = 3;
    public static final int SE_MARS = 4;
    public static final int SE_JUPITER = 5;
    public static final int SE_SATURN = 6;
    public static final int SE_MEAN_NODE = 10;

    public static final int SEFLG_SWIEPH = 2;
    public static final int SEFLG_NONUT = 64;
    public static final int SEFLG_SPEED = 256;
    public static final int SEFLG_SIDEREAL = 64 * 1024;

    public static final int SE_SIDM_LAHIRI = 1;
}
