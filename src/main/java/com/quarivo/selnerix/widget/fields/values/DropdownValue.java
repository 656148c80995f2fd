/*
 * Ordered map of string pairs for dropdown values; the copy constructor keeps the source's
 * insertion order.
 */
package com.quarivo.selnerix.widget.fields.values;

import java.util.LinkedHashMap;

public class DropdownValue extends LinkedHashMap<String, String> {

    public DropdownValue() {
        super();
    }

    public DropdownValue(LinkedHashMap<String, String> valueMap) {
        super();
        putAll(valueMap);
    }
}
