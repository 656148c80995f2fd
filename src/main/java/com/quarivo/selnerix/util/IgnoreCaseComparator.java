package com.quarivo.selnerix.util;

import java.util.Comparator;

import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * Orders trip-logger entries by date plus real start time.
 */
public class IgnoreCaseComparator implements Comparator<TripLoggerInfo> {

    @Override
    public int compare(TripLoggerInfo o1, TripLoggerInfo o2) {
        // Entries that are null or lack a date sort after dated ones and count as equal among themselves.
        boolean d1 = o1 != null && o1.getTripDate() != null;
        boolean d2 = o2 != null && o2.getTripDate() != null;
        if(d1 && d2) {
            long t1 = DateUtil.TimeUtils.getHMToUnixTime(o1.getTripDate(), o1.getRealStartTime());
            long t2 = DateUtil.TimeUtils.getHMToUnixTime(o2.getTripDate(), o2.getRealStartTime());

            return Long.compare(t1, t2);
        } else {
            return Boolean.compare(d2, d1);
        }
    }
}
