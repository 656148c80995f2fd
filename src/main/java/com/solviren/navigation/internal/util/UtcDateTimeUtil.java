package com.solviren.navigation.internal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtcDateTimeUtil {
    private static SimpleDateFormat rfc822DateFormat() {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    // ISO 8601 defines an optional sub-second component, for which we need a different format that includes SSS
    private static SimpleDateFormat rfc822DateFormatIncludesSubseconds() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    public static long parseTimestamp(String datetime) {
        // Only a Z at the very end is rewritten, to the +0000 offset form the Z pattern letter
        // reads.
        String fixedTString = datetime.replaceFirst("Z$", "+0000");

        long timestamp;
        try {
            timestamp = rfc822DateFormat().parse(fixedTString).getTime();
        } catch (ParseException e) {
            try {
                // Tried second because the first pattern stops at the '.' after seconds.
                timestamp = rfc822DateFormatIncludesSubseconds().parse(fixedTString).getTime();
            } catch (ParseException e1) {
                throw new IllegalArgumentException("Unexpected datetime string format: " + datetime, e);
            }
        }

        return timestamp;
    }

    /**
     * This convert the timestamp from epochTime to a timestamp format
     *
     * @param epochTime time in mills from epoch t
     * @return returns a timestamp with the format of yyyy-MM-dd'T'HH:mm:ss.SSSZ
     */
    public static String convertToISODateTimeString(long epochTime) {
        Date date = new Date(epochTime);
        // Formats in the default time zone, with that zone's offset in the output.
        return rfc822DateFormatIncludesSubseconds().format(date);
    }
}
