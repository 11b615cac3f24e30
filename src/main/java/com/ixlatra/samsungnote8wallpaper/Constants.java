/*
 * Holds three selection ids (0, 1, 2) and three wallpaper intervals in milliseconds; one day is
 * 86,400,000, which still fits in an int.
 */
package com.ixlatra.samsungnote8wallpaper;

public class Constants {
    public static final int CHECKED_ID_10MIN = 0;
    public static final int CHECKED_ID_1HOUR = 1;
    public static final int CHECKED_ID_1DAY = 2;

    public static final int INTERVAL_10MIN = 1000 * 60 * 10;
    public static final int INTERVAL_1HOUR = 1000 * 60 * 60;
    public static final int INTERVAL_1DAY = 1000 * 60 * 60 * 24;
}
