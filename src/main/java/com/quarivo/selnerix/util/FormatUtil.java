/*
 * Lenient parsers that turn blank or malformed input into null, 0 or false instead of throwing,
 * plus a helper that colours, and optionally bolds, the tail of a message.
 */
package com.quarivo.selnerix.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quarivo.selnerix.R;

public class FormatUtil {
	
	public static final Double parseDouble(Object value) {
		if(value == null || value.toString().isEmpty()) {
			return null;
		}
		
		try {
			return Double.valueOf(value.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Integer parseInteger(Object value) {
		if(value == null || value.toString().isEmpty()) {
			return null;
		}

		try {
			return Integer.valueOf(value.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Returns 0 for null, empty and malformed input alike, so a caller cannot tell those apart
	 * from a real "0".
	 */
	public static int parseInt(String value) {
		if(value == null || value.isEmpty()) {
			return 0;
		}

		try {
			return Integer.valueOf(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Only "y", "yes" or "1" in any letter case give true; "true", "no" and null all give false.
	 */
	public static boolean parseBooleanValue(String value) {
		return !TextUtils.isEmpty(value) && (value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("1"));
	}

	public final static Spannable formatString(Resources res, String message, boolean bold, int prefixLength, boolean addAdditionalMessage) {

		Spannable spanText = new SpannableString(message);

		// The span runs from prefixLength, or from five characters earlier when
		// addAdditionalMessage is set, to the end. For example, with a 20-character message and
		// prefixLength 12, characters 7 to 19 are styled.
		spanText.setSpan(new ForegroundColorSpan(res.getColor(R.color.text_color)), addAdditionalMessage ? prefixLength - 5 : prefixLength, String.valueOf(message).length(), 0);
		if(bold) {
			spanText.setSpan(new StyleSpan(Typeface.BOLD), addAdditionalMessage ? prefixLength - 5 : prefixLength, String.valueOf(message).length(), 0);
		}
		return spanText;
	}
}
