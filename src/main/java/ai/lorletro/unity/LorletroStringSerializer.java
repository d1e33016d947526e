/*
 * Builds the JSON strings handed back to Unity's callbacks, with keys kept in insertion order.
 */
package ai.lorletro.unity;

import co.ab180.core.common.parser.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class LorletroStringSerializer {
    public static String serializeRequestInferenceOnSuccess(String refId, Map<String, ?> predictions) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("refId", refId);
        result.put("predictions", predictions);
        return JsonParser.INSTANCE.toJsonString(result);
    }

    public static String serialize(Throwable error) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", error.getClass().getSimpleName());
        // Throwable built from a cause alone takes the cause's toString() as its message. So
        // InferenceOther(e) gives {"error":"InferenceOther","message":e.toString()}, and without a
        // cause the message is null.
        result.put("message", error.getMessage());
        return JsonParser.INSTANCE.toJsonString(result);
    }
}
