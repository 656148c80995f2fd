/*
 * Builds receipt URLs from a base and a path, and checks whether a URL names a PDF.
 */
package com.quarivo.selnerix.util;

import android.text.TextUtils;

public class URLUtil {

    /**
     * Paths starting with "http" pass through; others are appended to baseUrl with no separator
     * added, and an empty path or null base gives "".
     */
    public static String getReceiptUrl(String baseUrl, String imgUrl) {
        if (imgUrl != null && imgUrl.startsWith("http")) {
            return imgUrl;
        } else if (TextUtils.isEmpty(imgUrl) || baseUrl == null) {
            return "";
        }
        return baseUrl + imgUrl;
    }

    public static boolean isPdf(String receiptUrl) {
        return !TextUtils.isEmpty(receiptUrl) && receiptUrl.endsWith(".pdf");
    }

}
