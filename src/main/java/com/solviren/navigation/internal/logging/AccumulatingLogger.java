/*
 * Buffers text items in memory and writes them out together as one Android log entry. Callers add
 * items with addItem, and each addItemAndLog call then logs everything buffered so far, at info or
 * error level, and empties the buffer. One shared INSTANCE holds the buffer, so items from all
 * callers go into the same entry. A static helper formats route legs as text that can be added as
 * an item.
 */
package com.solviren.navigation.internal.logging;

import android.util.Log;

import com.solviren.navigation.internal.collection.SizedList;
import com.solviren.navigation.internal.util.LogUtil;
import com.solviren.navigation.model.RouteLeg;

import java.util.ArrayList;
import java.util.List;

public class AccumulatingLogger {
    public static final AccumulatingLogger INSTANCE = new AccumulatingLogger();

    private static final String LOGGING_TAG = LogUtil.generateLoggingTag(AccumulatingLogger.class);

    private static final int LOG_ITEM_CAPACITY_LIMIT = 200;

    /**
     * Package-visible buffer created as a SizedList with capacity 200; it is emptied by every
     * addItemAndLog call.
     */
    List<String> mLogItems = new SizedList<>(LOG_ITEM_CAPACITY_LIMIT);

    public void addItem(Object item) {
        // The text is taken when the item is added, so later changes to the item don't show in the
        // log; a null item throws NullPointerException.
        mLogItems.add(item.toString());
    }

    public void addItemAndLog(String item) {
        // The new item is added first, so the logged message holds any earlier buffered items
        // followed by this one.
        addItem(item);
        Log.i(LOGGING_TAG, buildMessage());
    }

    public void addItemAndLog(String item, Throwable throwable) {
        addItem(item);
        Log.e(LOGGING_TAG, buildMessage(), throwable);
    }

    private String buildMessage() {
        StringBuilder message = new StringBuilder();
        for (String item : copyAndClear(mLogItems)) {
            message.append(item);
            message.append('\n');
        }

        return message.toString();
    }

    /**
     * Copies before clearing so the caller keeps the items after the shared buffer is emptied: a
     * buffer of [a, b] returns [a, b] and is left empty.
     */
    private static List<String> copyAndClear(List<String> items) {
        List<String> copy = new ArrayList<>(items);
        items.clear();

        return copy;
    }

    /**
     * Legs "A" with 3 coordinates and "B" with 5 give "A(path length: 3), B(path length: 5)"; an
     * empty list gives "".
     */
    public static String buildLegDescriptions(List<RouteLeg> legs) {
        StringBuilder message = new StringBuilder();
        boolean isFirst = true;
        for (RouteLeg leg : legs) {
            message.append(isFirst ? "" : ", ");
            message.append(leg.getId());
            message.append("(path length: ");
            message.append(leg.getShape().coordinateCount());
            message.append(")");
            isFirst = false;
        }

        return message.toString();
    }
}
