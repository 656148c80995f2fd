package com.quarivo.selnerix.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time conversions between the server formats (dates "yyyy-MM-dd", times "HH:mm:ss")
 * and what the screens show.
 */
public class DateUtil {

    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";
    private static final String USA_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Parses a server date ("yyyy-MM-dd", a trailing time is ignored); null when empty or
     * unparseable.
     */
    public static Date stringToDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return formatDate(date, SERVER_DATE_FORMAT);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatUSADate(Date date) {
        return formatDate(date, USA_DATE_FORMAT);
    }

    /**
     * The server date as a Date for comparisons; the epoch for text that does not parse.
     */
    public static Date getDate(String value) {
        Date date = stringToDate(value);
        return date != null ? date : new Date(0);
    }

    public static String getLocalTimeAsString(long timeMillis) {
        return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US).format(new Date(timeMillis));
    }

    /**
     * "yyyy-MM-dd" to "MM/dd/yyyy"; the text itself when it does not parse.
     */
    public static String convertDateToUSDate(String value) {
        Date date = stringToDate(value);
        return date != null ? formatUSADate(date) : value;
    }

    /**
     * "yyyy-MM-dd" to e.g. "Mar 05"; the text itself when it does not parse.
     */
    public static String convertDateToMonthAndDay(String value) {
        Date date = stringToDate(value);
        return date != null ? formatDate(date, "MMM dd") : value;
    }

    /**
     * A server time ("HH:mm:ss" or "HH:mm") in the device's 12/24-hour format.
     */
    public static String convertTimeToLocaleTime(Context context, String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static String createDateRangeForTitle(Context context, String startDate, String endDate) {
        return convertDateToUSDate(startDate) + " - " + convertDateToUSDate(endDate);
    }

    /**
     * "yyyy-MM-dd" to e.g. "Mar 05, 2024".
     */
    public static String formatApprovalsDate(String value) {
        Date date = stringToDate(value);
        return date != null ? formatDate(date, "MMM dd, yyyy") : (value == null ? "" : value);
    }

    /**
     * "HH:mm:ss" to e.g. "9:05 AM".
     */
    public static String formatApprovalsTime(String value) {
        Date date = parseTime(value);
        return date != null ? formatDate(date, "h:mm a") : (value == null ? "" : value);
    }

    private static Date parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (String pattern : new String[]{SERVER_TIME_FORMAT, "HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static class TimeUtils {

        /**
         * The epoch millis of a server date and a time ("HH:mm:ss" or "HH:mm") in the device's
         * time zone; 0 when either does not parse.
         */
        public static long getHMToUnixTime(String date, String time) {
            Date day = stringToDate(date);
            Date clock = parseTime(time);
            if (day == null || clock == null) {
                return 0;
            }
            Calendar dayCal = Calendar.getInstance();
            dayCal.setTime(day);
            Calendar clockCal = Calendar.getInstance();
            clockCal.setTime(clock);
            dayCal.set(Calendar.HOUR_OF_DAY, clockCal.get(Calendar.HOUR_OF_DAY));
            dayCal.set(Calendar.MINUTE, clockCal.get(Calendar.MINUTE));
            dayCal.set(Calendar.SECOND, clockCal.get(Calendar.SECOND));
            dayCal.set(Calendar.MILLISECOND, 0);
            return dayCal.getTimeInMillis();
        }

        public static String getCurrentTimeToHM(long timeMillis) {
            return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeMillis));
        }

        /**
         * A duration as "HH:mm:ss", with a leading "Nd " when it spans days.
         */
        public static String millisToShortDHMS(long duration) {
            long days = TimeUnit.MILLISECONDS.toDays(duration);
            long hours = TimeUnit.MILLISECONDS.toHours(duration) % 24;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
            String hms = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            return days > 0 ? days + "d " + hms : hms;
        }

        /**
         * A duration in words, e.g. "1 hour, 5 minutes"; seconds only when withSeconds or when
         * nothing larger is present.
         */
        public static String millisToLongDHMS(long duration, boolean withSeconds) {
            long[] values = {TimeUnit.MILLISECONDS.toDays(duration), TimeUnit.MILLISECONDS.toHours(duration) % 24,
                    TimeUnit.MILLISECONDS.toMinutes(duration) % 60, TimeUnit.MILLISECONDS.toSeconds(duration) % 60};
            String[] units = {"day", "hour", "minute", "second"};
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (values[i] == 0 || (i == 3 && !withSeconds && sb.length() > 0)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(values[i]).append(' ').append(units[i]).append(values[i] == 1 ? "" : "s");
            }
            return sb.length() > 0 ? sb.toString() : "0 seconds";
        }
    }
}
