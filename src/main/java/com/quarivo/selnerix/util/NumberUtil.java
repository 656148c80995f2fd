package com.quarivo.selnerix.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {

    /**
     * Rounds a double to one decimal place.
     * E.g.,
     *     100.14 rounds to 100.1
     *     100.16 rounds to 100.2
     *     100.15 rounds to 100.2
     *
     * @param dist The given double.
     * @return The same value rounded to one decimal place, halves rounded up.
     */
    public static double roundDoubleToNearestTenth(double dist) {
        // Scaling by ten puts the first decimal in the units place, so Math.round works at one
        // decimal: 100.16 becomes 1001.6, then 1002, then 100.2.
        dist *= 10.0;
        dist = Math.round(dist);
        dist = dist / 10.0;
        return dist;
    }

    public static String floorDecimals(Double value, int maxFractionDills, int minFractionDills, boolean isTrimNegative) {
        try {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "en_US"));
            DecimalFormatSymbols symbols = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
            // With the currency symbol blanked, the currency format prints only the number.
            symbols.setCurrencySymbol("");
            ((DecimalFormat) numberFormat).setDecimalFormatSymbols(symbols);

            if (isTrimNegative) {
                ((DecimalFormat) numberFormat).setNegativePrefix("-");
                ((DecimalFormat) numberFormat).setNegativeSuffix("");
            }

            numberFormat.setMaximumFractionDigits(maxFractionDills);
            numberFormat.setMinimumFractionDigits(minFractionDills);
            // FLOOR rounds toward negative infinity: with two fraction digits, 1.239 gives
            // "1.23" and -1.231 gives "-1.24".
            numberFormat.setRoundingMode(RoundingMode.FLOOR);
            numberFormat.setGroupingUsed(false);

            // Parentheses are removed only when trimming is requested.
            String tidiedValue = isTrimNegative? numberFormat.format(value).replace("(", "").replace(")", ""): numberFormat.format(value);
            return tidiedValue;
        } catch (Exception e) {
            // Any formatting failure, including a null value, returns "0".
            e.printStackTrace();
            return "0";
        }
    }
}
