package com.solviren.navigation.internal.marshalling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Marshals lists.
 */
public class CollectionMarshalling {
    /**
     * @return a JSON array of the marshalled items, in order.
     */
    public static <T> JSONArray marshalList(List<T> items, Marshaller<T, JSONObject> marshaller) throws JSONException {
        JSONArray array = new JSONArray();
        for (T item : items) {
            array.put(marshaller.marshal(item));
        }
        return array;
    }
}
