/*
 * Turns JSON into an AdvancedCustomField by taking the "dropdown_values_new" array out of the
 * JSON, letting a plain Gson parse the rest, then rebuilding the dropdown map from that array. Any
 * exception along the way gives null instead of propagating.
 */
package selnerix.quarivo.com.sdk.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;

public class AdvancedCustomFieldDeserializer implements JsonDeserializer<AdvancedCustomField> {

    @Override
    public AdvancedCustomField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray dropdownValuesNewJsonArray = null;
            // The array of single-entry objects is taken out and mapped by hand after the default parsing
            if (jsonObject.get("dropdown_values_new") != null && jsonObject.get("dropdown_values_new").isJsonArray() && jsonObject.get("dropdown_values_new").isJsonArray()) {
                dropdownValuesNewJsonArray = jsonObject.getAsJsonArray("dropdown_values_new");
                // Removing the array changes the incoming JSON tree itself, so the default parse
                // never sees it.
                jsonObject.remove("dropdown_values_new");
            }

            // gsonEmptyDeserialization has no adapter for this type, so this call does not come
            // back into this deserializer.
            AdvancedCustomField advancedCustomField = NetworkModule.gsonEmptyDeserialization.fromJson(json, typeOfT);

            if (dropdownValuesNewJsonArray != null) {
                // LinkedHashMap keeps array order: [{"a":"x"},{"b":"y"}] gives a→x then b→y, and a
                // repeated key overwrites its earlier value.
                advancedCustomField.setDropdownValues(new LinkedHashMap<>());
                for (JsonElement element : dropdownValuesNewJsonArray) {
                    JsonObject innerObject = element.getAsJsonObject();
                    // Only the first key of each object is read; an empty object makes the index
                    // throw, and the catch turns that into a null result.
                    String keyValue = innerObject.keySet().toArray(new String[0])[0];
                    advancedCustomField.getDropdownValues().put(keyValue, innerObject.get(keyValue).getAsString());
                }
            }

            return advancedCustomField;
        }catch (Exception ignored){
            return null;
        }

    }
}
