/*
 * Maps geocode quality codes to numeric accuracy levels by exact membership in two fixed code
 * lists. It also declares a listener type for decoded Address results and an asynchronous decode
 * entry point built on AsyncExecutor.
 */
package com.quarivo.selnerix.map.util;

import android.content.Context;
import android.location.Address;

import com.quarivo.selnerix.util.AsyncExecutor;

import java.util.Arrays;
import java.util.List;

public class AddressUtil {

    /**
     * Codes in this list map to accuracy 8.
     */
    private final static List<String> VALID_ADDRESS = Arrays.asList("P1AAA", "L1AAA",
            "P1ABA", "L1ABA",
            "P1BAA", "L1BAA",
            "P1BBA", "L1BBA"
    );

    /**
     * Codes in this list map to accuracy 9; no code appears in both lists.
     */
    private final static List<String> PREMISE_ADDRESS = Arrays.asList("P1AAB", "L1AAB",
            "P1ABB", "L1ABB",
            "P1BAB", "L1BAB",
            "P1BBB", "L1BBB",
            "P1AAC", "L1AAC",
            "P1ABC", "L1ABC",
            "P1ACA", "L1ACA",
            "P1ACB", "L1ACB",
            "P1ACC", "L1ACC",
            "P1BAC", "L1BAC",
            "P1BBC", "L1BBC",
            "P1BCA", "L1BCA",
            "P1BCB", "L1BCB",
            "P1BCC", "L1BCC",
            "P1CAA", "L1CAA",
            "P1CAB", "L1CAB",
            "P1CAC", "L1CAC",
            "P1CBA", "L1CBA",
            "P1CBB", "L1CBB",
            "P1CBC", "L1CBC",
            "P1CCA", "L1CCA",
            "P1CCB", "L1CCB",
            "P1CCC", "L1CCC"
    );



    public final static void decodeAddress(final Context context, final String quality, final OnDecodeListener listener) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    // Maps a MapQuest geocode quality code to a v2-style accuracy level
    public final static int getV2LikeAcuracy(String quality) {
        // Matching is exact and case-sensitive: "L1ABA" gives 8, "P1ACA" gives 9, and "p1aaa", an
        // unknown code or null gives 6.
        if (VALID_ADDRESS.contains(quality))
            return 8;

        if (PREMISE_ADDRESS.contains(quality))
            return 9;

        return 6;
    }

    /**
     * Receives the Address produced by decodeAddress.
     */
    public interface OnDecodeListener {
        void onDecode(final Address address);
    }

}
