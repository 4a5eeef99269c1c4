package com.fenvonor.astrothirumana;

/**
 * One auspicious day, as stored under subhamuhurtha/year/month in the database; each field is
 * named like its stored key.
 */
public class User {
    public String date, day, star, time;
}
