/*
 * Replacement of the Java ephemeris library's SwissEph class, which hands each
 * call on to Debian's libswe through JNA. Only the methods the app calls. It
 * extends SweConst so that the constants can be named through SwissEph too.
 */
package swisseph;

import com.sun.jna.Native;

public class SwissEph extends SweConst {

    public SwissEph(String ephePath) {
        LibSwe.INSTANCE.swe_set_ephe_path(ephePath);
    }

    public void swe_close() {
        LibSwe.INSTANCE.swe_close();
    }

    public void swe_set_sid_mode(int sidMode, double t0, double ayanT0) {
        LibSwe.INSTANCE.swe_set_sid_mode(sidMode, t0, ayanT0);
    }

    public String swe_get_planet_name(int ipl) {
        byte[] name = new byte[LibSwe.MAXCH];
        LibSwe.INSTANCE.swe_get_planet_name(ipl, name);
        return Native.toString(name);
    }

    public int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, StringBuffer serr) {
        double[] x = new double[6];
        byte[] err = new byte[LibSwe.MAXCH];
        int ret = LibSwe.INSTANCE.swe_calc_ut(tjdUt, ipl, iflag, x, err);
        System.arraycopy(x, 0, xx, 0, Math.min(x.length, xx.length));
        if (serr != null) {
            serr.setLength(0);
            String msg = Native.toString(err);
            if (msg.length() > 0) {
                serr.append(msg);
            }
        }
        return ret;
    }

    public double swe_get_ayanamsa_ut(double tjdUt) {
        return LibSwe.INSTANCE.swe_get_ayanamsa_ut(tjdUt);
    }

    public int swe_houses(double tjdUt, int iflag, double geolat, double geolon, int hsys,
            double[] cusps, double[] ascmc) {
        // The C library writes up to 37 cusps (Gauquelin sectors) and 10 ascmc values.
        double[] c = new double[37];
        double[] a = new double[10];
        int ret = LibSwe.INSTANCE.swe_houses_ex(tjdUt, iflag, geolat, geolon, hsys, c, a);
        System.arraycopy(c, 0, cusps, 0, Math.min(c.length, cusps.length));
        System.arraycopy(a, 0, ascmc, 0, Math.min(a.length, ascmc.length));
        return ret;
    }
}
