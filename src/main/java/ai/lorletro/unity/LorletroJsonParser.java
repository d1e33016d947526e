/*
 * Turns the JSON strings Unity passes into maps for the map-based API. The blank check lets
 * optional arguments be passed as null or empty.
 */
package ai.lorletro.unity;

import co.ab180.core.common.parser.JsonParser;

import java.util.Map;

public class LorletroJsonParser {
    /**
     * A JSON object string to a map, nested objects and arrays as maps and lists. Null or blank
     * gives null; bad JSON throws.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> from(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        // The cast checks only that the parsed value is a Map; keys and values are not checked.
        return (Map<String, Object>) JsonParser.INSTANCE.parse(json);
    }
}
