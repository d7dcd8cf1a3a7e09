/*
 * Maps server JSON to entities through one Gson, which is thread-safe and reused across calls.
 */
package app.util2;

import com.google.gson.Gson;

/**
 * Server JSON to entity objects; the JSON keys are the entities' field names. Gson also fills
 * non-static inner classes such as LoginReturn.InData (made without their outer object).
 */
public class JsonParser {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        // Malformed JSON throws Gson's JsonSyntaxException.
        return gson.fromJson(json, type);
    }
}
