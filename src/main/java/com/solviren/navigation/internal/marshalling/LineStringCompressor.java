package com.solviren.navigation.internal.marshalling;

import com.solviren.navigation.internal.collection.StringCharacterIterator;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility for compressing/decompressing a list of Coordinates into an encoded line string.<ul>
 * See: <li><a href="https://developers.google.com/maps/documentation/utilities/polylinealgorithm">
 * https://developers.google.com/maps/documentation/utilities/polylinealgorithm</a></li>
 * <li><a href="https://mapzen.com/blog/lines-explained-the-road-to-better-polylines/">
 * https://mapzen.com/blog/lines-explained-the-road-to-better-polylines/</a></li></ul></p>
 */
public class LineStringCompressor {

    /**
     * Default precision used.
     */
    public static final int DEFAULT_PRECISION = 5;

    /**
     * Each encoded character carries 5 data bits. The next bit up (0x20) flags that more chunks
     * follow.
     */
    private static final int CHUNK_SIZE = 5;
    /**
     * This offset is added to every 6-bit chunk, so chunk values 0..63 become printable characters
     * 63..126.
     */
    private static final int MIN_ASCII = 63;

    /**
     * See {@link #decode(List, int)}.
     */
    public static List<Coordinate> decode(List<Integer> encodedValues) {
        return decode(encodedValues, DEFAULT_PRECISION);
    }

    /**
     * Decodes the encoded lat lng integer pairs into a list of coordinates.
     *
     * @param encodedValues encoded coordinates
     * @param precision     Decoded value is multiplied by 1/10^precision
     * @return a list of {@link Coordinate} objects
     */
    public static List<Coordinate> decode(List<Integer> encodedValues, int precision) {
        ArgumentValidator.assertNotNull("An list of encoded values is required.", encodedValues);
        ArgumentValidator.assertEven("An even number of encoded values is required.", encodedValues.size());
        ArgumentValidator.assertInRange("Only precisions 4 through 7 are supported.", precision, 4, 7);

        final double inverse = Math.pow(10, -precision);

        List<Coordinate> coordinates = new ArrayList<>(encodedValues.size() / 2);
        double latitude = 0;
        double longitude = 0;
        // Each pass reads two values, which the even-size check above guarantees. The values are
        // deltas added onto the running totals. At precision 5, the values 3850000, -12020000,
        // 100, -50 give (38.5, -120.2) and then (38.501, -120.2005).
        for (Iterator<Integer> iterator = encodedValues.iterator(); iterator.hasNext(); ) {
            final int deltaLatitude = iterator.next();
            final int deltaLongitude = iterator.next();
            latitude += deltaLatitude * inverse;
            longitude += deltaLongitude * inverse;

            coordinates.add(new Coordinate(latitude, longitude));
        }

        return coordinates;
    }

    /**
     * see {@link #decode(String, int)}
     */
    public static List<Coordinate> decode(String encodedLineString) {
        return decode(encodedLineString, DEFAULT_PRECISION);
    }

    /**
     * Takes the encoded {@link String} line string and converts it into a list of Coordinates
     *
     * @param encodedLineString an encoded line string see<ul>
     * <li>{@link https://developers.google.com/maps/documentation/utilities/polylinealgorithm}</li>
     * <li>{@link https://mapzen.com/blog/lines-explained-the-road-to-better-polylines/}</li></ul>
     *
     * @return a list of {@link Coordinate} representing the raw route path
     */
    public static List<Coordinate> decode(String encodedLineString, int precision) {
        ArgumentValidator.assertNotNull("An encoded line string is required.", encodedLineString);
        ArgumentValidator.assertInRange("Only precisions 4 through 7 are supported.", precision, 4, 7);

        ArrayList<Coordinate> pairs = new ArrayList<>();
        final double inverse = Math.pow(10, -precision);

        StringCharacterIterator pathIterator = new StringCharacterIterator(encodedLineString);

        // Totals stay integers and are scaled only when each coordinate is built, so scaling
        // rounding does not accumulate from point to point.
        int fullLatitudeValue = 0;
        int fullLongitudeValue = 0;
        // Each pass consumes one latitude value and then one longitude value. An empty string
        // gives an empty list.
        while (pathIterator.hasNext()) {
            fullLatitudeValue += decodeSingleValueFromCharacters(pathIterator);
            fullLongitudeValue += decodeSingleValueFromCharacters(pathIterator);
            pairs.add(new Coordinate(fullLatitudeValue * inverse, fullLongitudeValue * inverse));
        }

        return pairs;
    }

    /**
     * This is where the encoded characters are converted into integers.  See the 5 bit chunk logic
     * at<p> <a href="https://developers.google.com/maps/documentation/utilities/polylinealgorithm">
     * https://developers.google.com/maps/documentation/utilities/polylinealgorithm</a></p>
     *
     * @param pathIterator positioned at a character according to the encoding method
     * @return a value representing a singular latitude or longitude
     */
    private static int decodeSingleValueFromCharacters(StringCharacterIterator pathIterator) {

        int fullValue = 0;
        int mask = 0;
        boolean keepGoing;
        do {
            // Get the next value and subtract the min ascii so that encoded values actually make sense.
            final Character nextCharacterValue = pathIterator.next();
            final int nextValueInt = nextCharacterValue - MIN_ASCII;

            // The next value will only use the least significant 5 bits.  Be sure only those are used because
            // the next bit up is a continuation flag.
            final int valuePart = 0x0000001F & nextValueInt;
            // The first chunk fills bits 0-4, the second fills bits 5-9, and so on.
            fullValue |= valuePart << mask;
            mask += CHUNK_SIZE;

            // Determine if another chunk exists based on the continuation bit.
            keepGoing = nextValueInt >= 32;
        } while (keepGoing);

        // The lowest bit carries the sign: if it is set, the shifted value is complemented to get the negative number.
        return (fullValue & 1) > 0 ? ~(fullValue >>> 1) : fullValue >>> 1;
    }

    /**
     * See {@link #encodeString(List, int)}.
     */
    public static String encodeString(List<Coordinate> coordinates) {
        return encodeString(coordinates, DEFAULT_PRECISION);
    }

    /**
     * Creates a line string representing the list of {@link Coordinate} using the Google Polyline
     * format.
     *
     * @param coordinates List of {@link Coordinate}
     * @param precision   Decoded value is multiplied by 1/10^precision
     * @return String Polyline
     */
    public static String encodeString(List<Coordinate> coordinates, int precision) {
        ArgumentValidator.assertInRange("Only precisions 4 through 7 are supported.", precision, 4, 7);

        final double factor = Math.pow(10, precision);

        final StringBuilder output = new StringBuilder();
        double lastLat = 0;
        double lastLng = 0;

        for (Coordinate coordinate : coordinates) {
            double latitude = Math.round(coordinate.getLatitude() * factor);
            double longitude = Math.round(coordinate.getLongitude() * factor);

            output.append(encodeNumber((int) (latitude - lastLat)));
            output.append(encodeNumber((int) (longitude - lastLng)));

            lastLat = latitude;
            lastLng = longitude;
        }

        return output.toString();
    }

    /**
     * Shifting left and inverting negatives puts the sign in bit 0, mirroring
     * decodeSingleValueFromCharacters. For example, 1 becomes 2 and encodes as 'A'. -1 becomes -2,
     * then 1, and encodes as '@'.
     */
    private static String encodeNumber(int num) {
        int numToEncode = num << 1;
        if (num < 0) {
            numToEncode = ~numToEncode;
        }

        final StringBuilder encoded = new StringBuilder();
        // While more than 5 bits remain, the low 5 bits are emitted with the continuation flag
        // set.
        while (Integer.compareUnsigned(numToEncode, 0x20) >= 0) {
            encoded.append(fromCharCode((0x20 | (numToEncode & 0x1f)) + MIN_ASCII));
            numToEncode >>>= 5;
        }

        encoded.append(fromCharCode(numToEncode + MIN_ASCII));

        return encoded.toString();
    }

    /**
     * Constructs a String from an array of Unicode code points.
     *
     * @param codePoints array of code points.
     * @return the string made of the given code points.
     */
    private static String fromCharCode(int... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }
}
