/*
 * Replacement of the Java ephemeris library's classes, which hands each call
 * on to Debian's libswe through JNA. This is the JNA binding of the few C
 * functions (swephexp.h) that SwissEph and SweDate call. The library is found
 * by name, so the system linker picks libswe.so from the multiarch lib dir.
 */
package swisseph;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

interface LibSwe extends Library {
    LibSwe INSTANCE = Native.load("swe", LibSwe.class);

    /** Size of the C library's string buffers (AS_MAXCH). */
    int MAXCH = 256;

    void swe_set_ephe_path(String path);

    void swe_close();

    void swe_set_sid_mode(int sidMode, double t0, double ayanT0);

    Pointer swe_get_planet_name(int ipl, byte[] spname);

    int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, byte[] serr);

    double swe_get_ayanamsa_ut(double tjdUt);

    int swe_houses_ex(double tjdUt, int iflag, double geolat, double geolon, int hsys,
            double[] cusps, double[] ascmc);

    double swe_julday(int year, int month, int day, double hour, int gregflag);

    double swe_deltat(double tjd);
}
