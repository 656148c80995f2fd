/*
 * Turns JSON into a TripLoggerInfo by removing the "custom_fields_values" and
 * "advanced_custom_fields_values" arrays, parsing the rest with
 * NetworkModule.gsonForSpecialDeserialization, then flattening each array of objects into a string
 * map. Each map is created only when its array is present and non-empty. Otherwise that field is
 * left as the parsed object has it. Exceptions are not caught here and reach the caller.
 */
package selnerix.quarivo.com.sdk.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

public class TripLoggerInfoDeserializer implements JsonDeserializer<TripLoggerInfo> {

    @Override
    public TripLoggerInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        // Custom field arrays are taken out and mapped by hand after the default parsing
        JsonArray customFieldsValuesJsonArray = null;
        // Only an array is removed; a non-array value stays in the JSON and goes to the default
        // parse.
        if (jsonObject.get("custom_fields_values") != null && jsonObject.get("custom_fields_values").isJsonArray()) {
            customFieldsValuesJsonArray = jsonObject.getAsJsonArray("custom_fields_values");
            jsonObject.remove("custom_fields_values");
        }

        JsonArray advancedCustomFieldsValuesJsonArray = null;
        if (jsonObject.get("advanced_custom_fields_values") != null && jsonObject.get("advanced_custom_fields_values").isJsonArray()) {
            advancedCustomFieldsValuesJsonArray = jsonObject.getAsJsonArray("advanced_custom_fields_values");
            jsonObject.remove("advanced_custom_fields_values");
        }

        // This Gson has no TripLoggerInfo adapter, so the call does not recurse into this class.
        TripLoggerInfo tripLoggerInfo = NetworkModule.gsonForSpecialDeserialization.fromJson(json, typeOfT);

        if (customFieldsValuesJsonArray != null && !customFieldsValuesJsonArray.isEmpty()) {
            // A new map replaces any earlier one, and every key of every element is merged into
            // it: [{"1":"a","2":"b"},{"3":"c"}] yields three entries.
            tripLoggerInfo.setCustomFieldsValues(new HashMap<>());
            for (int i = 0; i < customFieldsValuesJsonArray.size(); i++) {
                // An element that is not an object throws here.
                JsonObject customFieldJsonObject = customFieldsValuesJsonArray.get(i).getAsJsonObject();
                Set<String> keySet = customFieldJsonObject.keySet();
                if (keySet != null && !keySet.isEmpty()) {
                    for(String key : keySet){
                        if(key!=null) {
                            // Primitives are stored as their plain text, so {"5":"abc"} stores
                            // abc, 12 stays 12 and a JSON null is stored as null;
                            // later duplicate keys overwrite.
                            tripLoggerInfo.getCustomFieldsValues().put(key, valueAsString(customFieldJsonObject.get(key)));
                        }
                    }
                }
            }

        }

        if (advancedCustomFieldsValuesJsonArray != null && !advancedCustomFieldsValuesJsonArray.isEmpty()) {
            // Built separately from the first map, with the same merging rules.
            tripLoggerInfo.setAdvancedCustomFieldsValues(new HashMap<>());
            for (int i = 0; i < advancedCustomFieldsValuesJsonArray.size(); i++) {
                JsonObject customFieldJsonObject = advancedCustomFieldsValuesJsonArray.get(i).getAsJsonObject();
                Set<String> keySet = customFieldJsonObject.keySet();
                if (keySet != null && !keySet.isEmpty()) {
                    for(String key : keySet){
                        if(key!=null) {
                            // Same conversion as above: plain text for primitives,
                            // later duplicates win.
                            tripLoggerInfo.getAdvancedCustomFieldsValues().put(key, valueAsString(customFieldJsonObject.get(key)));
                        }
                    }
                }
            }

        }
        // Either map may stay unset when its array was missing, not an array, or empty.
        return tripLoggerInfo;
    }

    /**
     * Turns a JSON value into map text: null for a missing value or JSON null, the raw text for
     * primitives (true gives "true"), and compact JSON for arrays and objects, so {"x":1} stays
     * {"x":1}.
     */
    private static String valueAsString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
