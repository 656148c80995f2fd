/*
 * Loads one typeface from the app's assets and applies it to every non-null TextView passed. Any
 * failure, such as a missing font file, is swallowed, so the views keep their current font.
 */
package com.quarivo.selnerix.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {
    public static void setFonts(final AssetManager assets, final String fontPath, final TextView... textViews) {
        try {
            final Typeface typeface = Typeface.createFromAsset(assets, fontPath);
            for (final TextView textView : textViews) {
                if (textView != null) {
                    textView.setTypeface(typeface);
                }
            }
        } catch (final Exception ignore) {
        }
    }
}
