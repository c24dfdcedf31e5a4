/*
 * Decides whether an unlock is offered: one of a fixed set of packages must be installed, and the
 * current moment must lie inside a fixed window whose bounds are built in the GMT+2 zone and
 * compared as epoch milliseconds.
 */
package com.taldavia.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TaldaviaUnlockTools {

    /**
     * Calendar months are zero-based, so the month constants are one less than the usual month
     * number.
     */
    private static final int START_DAY = 23;
    private static int END_DAY = 29;
    private static int START_MONTH = 6;
    private static int END_MONTH = 6;

    public static boolean isTaldaviaUnlockable(Context context) {
        // The short-circuit skips the time check when no matching package is installed.
        return isApptuboAvailable(context) && inTimeFrame();
    }

    public static boolean inTimeFrame() {
        long currentTime = getCurrentTime();
        long from = getStartTime();
        long to = getEndTime();
        return isTimeInTimeFrame(currentTime, from, to);
    }

    private static long getStartTime() {
        Calendar gmtCa = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
        gmtCa.set(2015, START_MONTH, START_DAY, 0, 0, 0);
        return gmtCa.getTimeInMillis();
    }

    private static long getEndTime() {
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
        ca.set(2015, END_MONTH, END_DAY, 10, 0, 0);
        return ca.getTimeInMillis();
    }

    private static long getCurrentTime() {
        // The default zone is harmless here, since epoch milliseconds compare directly with the
        // GMT+2 bounds.
        Calendar gmtCa = Calendar.getInstance();
        return gmtCa.getTimeInMillis();
    }

    private static boolean isTimeInTimeFrame(long currentTime, long from, long to) {
        // Both bounds are exclusive, so a time exactly equal to the start or end counts as
        // outside.
        return (currentTime > from && currentTime < to);
    }

    protected static boolean isApptuboAvailable(Context context) {
        boolean isTaldaviaInstalled = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        List<String> packagenames = new ArrayList<>();
        for (PackageInfo pi : packages) {
            packagenames.add(pi.packageName);
            // Matching ignores case, and the loop stops at the first hit.
            if (pi.packageName.equalsIgnoreCase("com.taldavia.taldaviaCA2015")
                    || pi.packageName.equalsIgnoreCase("com.taldavia.appoftheday2015")
                    || pi.packageName.equalsIgnoreCase("com.taldavia.appoftheday.2015")) {
                isTaldaviaInstalled = true;
                break;
            }
        }
        return isTaldaviaInstalled;
    }

}
