/*
 * Checks the Gson deserializers for the API's custom fields. NetworkModule's
 * gsonForSpecialDeserialization is used as is for advanced custom fields. For TripLoggerInfo the
 * tests build their own Gson with TripLoggerInfoDeserializer, once with the API naming policy and
 * once without, and check numbers, text and nulls stored as string map values.
 */
package selnerix.quarivo.com.sdk.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomField;
import selnerix.quarivo.com.sdk.model.trip.AdvancedCustomFieldResult;
import selnerix.quarivo.com.sdk.model.triplogger.TripLoggerInfo;

/**
 * The API sends dropdown choices and custom field values as arrays of one-key objects; the
 * deserializers NetworkModule registers turn them into ordered maps.
 */
public class CustomDeserializersTest {

    @Test
    public void advancedCustomFieldDropdownChoicesKeepTheOrderTheApiSends() {
        // Field 9 uses dropdown_values_new, an array ordered 3, 1, 2; field 10 uses
        // dropdown_values as a plain object, so both shapes are read.
        String json = "{\"advanced_custom_fields\": ["
                + "{\"advanced_custom_field_id\": \"9\", \"dropdown_values_new\": [{\"3\": \"Gamma\"}, {\"1\": \"Alpha\"}, {\"2\": \"Beta\"}]},"
                + "{\"advanced_custom_field_id\": \"10\", \"dropdown_values\": {\"7\": \"Seven\"}}]}";

        AdvancedCustomFieldResult result = NetworkModule.gsonForSpecialDeserialization.fromJson(json, AdvancedCustomFieldResult.class);

        AdvancedCustomField dropdown = result.getAdvancedCustomFields().get(0);
        // Keys come out 3, 1, 2, the array order, not sorted.
        assertEquals(Arrays.asList("3", "1", "2"), new ArrayList<>(dropdown.getDropdownValues().keySet()));
        assertEquals("Alpha", dropdown.getDropdownValues().get("1"));
        assertEquals("Seven", result.getAdvancedCustomFields().get(1).getDropdownValues().get("7"));
    }

    @Test
    public void tripLoggerCustomFieldValueArraysBecomeMapsByFieldId() {
        // The naming policy from NetworkModule maps keys such as trip_from and from_latitude onto
        // the model's fields.
        Gson gson = new GsonBuilder().registerTypeAdapter(TripLoggerInfo.class, new TripLoggerInfoDeserializer())
                .setFieldNamingPolicy(NetworkModule.API_JSON_NAMING_POLICY).create();
        // Values are the numbers 12, 7.5 and 1, while from_latitude is a quoted string.
        String json = "{\"trip_from\": \"Home\", \"custom_fields_values\": [{\"5\": 12}, {\"6\": 7.5}],"
                + " \"advanced_custom_fields_values\": [{\"31\": 1}], \"from_latitude\": \"39.5\"}";

        TripLoggerInfo info = gson.fromJson(json, TripLoggerInfo.class);

        // Numbers are kept as their JSON text, so 12 becomes "12" and 7.5 becomes "7.5".
        assertEquals("12", info.getCustomFieldsValues().get("5"));
        assertEquals("7.5", info.getCustomFieldsValues().get("6"));
        assertEquals("1", info.getAdvancedCustomFieldsValues().get("31"));
        assertEquals("Home", info.getTripFrom());
        // The string "39.5" is read as the double 39.5.
        assertEquals(39.5, info.getFromLatitude(), 1e-9);
    }

    @Test
    public void tripLoggerCustomFieldTextIsStoredWithoutQuotesAndNullAsNull() {
        String json = "{\"custom_fields_values\": [{\"5\": \"abc\"}, {\"6\": null}],"
                + " \"advanced_custom_fields_values\": [{\"31\": \"2024-03-01\"}]}";

        // No naming policy here, so the custom field maps are filled by the deserializer's own key
        // handling.
        TripLoggerInfo info = new GsonBuilder().registerTypeAdapter(TripLoggerInfo.class, new TripLoggerInfoDeserializer())
                .create().fromJson(json, TripLoggerInfo.class);

        assertEquals("abc", info.getCustomFieldsValues().get("5"));
        // A JSON null becomes a null map value, not the text null.
        assertNull(info.getCustomFieldsValues().get("6"));
        assertEquals("2024-03-01", info.getAdvancedCustomFieldsValues().get("31"));
    }
}
