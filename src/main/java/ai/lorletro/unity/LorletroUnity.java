/*
 * Static bridge to the Lorletro SDK for callers that pass only primitives, strings and callbacks.
 * Every method forwards to the matching Lorletro call inside a try that catches Throwable and logs
 * it under TAG, and boolean methods return false on failure. JSON arrives as raw strings that
 * LorletroJsonParser.from turns into SDK objects, and results go back to LorletroCallback
 * instances as strings built by LorletroStringSerializer. User and context values can be set by
 * key or by parent key and key, and cleared wholesale, by key, or by parent key and key. The class
 * holds no state of its own.
 */
package ai.lorletro.unity;

import ai.lorletro.Lorletro;
import ai.lorletro.common.LorletroInference;

import android.util.Log;

import java.util.Objects;

public class LorletroUnity {
    /**
     * Resolves to "LorletroUnity"; LorletroContentProvider logs its initialization failure under
     * the same tag.
     */
    public static final String TAG = LorletroUnity.class.getSimpleName();

    /**
     * False covers both an SDK that reports itself disabled and a call that threw, so callers
     * cannot tell the two apart.
     */
    public static boolean isSDKEnabled() {
        try {
            return Lorletro.isSDKEnabled();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {isSDKEnabled}", e);
            return false;
        }
    }

    /**
     * A failure is only logged. Calling isSDKEnabled afterwards is the only way to see whether the
     * change took effect.
     */
    public static void enableSDK() {
        try {
            Lorletro.enableSDK();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {enableSDK}", e);
        }
    }

    public static void disableSDK() {
        try {
            Lorletro.disableSDK();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {disableSDK}", e);
        }
    }


    /**
     * As with isSDKEnabled, false means either tracking is off or the query threw.
     */
    public static boolean isTrackingEnabled() {
        try {
            return Lorletro.isTrackingEnabled();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {isTrackingEnabled}", e);
            return false;
        }
    }

    /**
     * Errors are logged and dropped, as in stopTracking; isTrackingEnabled reports the resulting
     * state.
     */
    public static void startTracking() {
        try {
            Lorletro.startTracking();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {startTracking}", e);
        }
    }

    public static void stopTracking() {
        try {
            Lorletro.stopTracking();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {stopTracking}", e);
        }
    }


    /**
     * Both raw strings go through LorletroJsonParser.from before reaching the SDK. If parsing
     * throws, the error is logged and the event is never passed on.
     */
    public static void trackEvent(String eventName, String rawAppEventAttribute, String rawAppEventMetrics) {
        try {
            Lorletro.trackEvent(eventName, LorletroJsonParser.from(rawAppEventAttribute), LorletroJsonParser.from(rawAppEventMetrics));
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {trackEvent}", e);
        }
    }


    /**
     * These overloads mirror Lorletro.setUser for each value type. Each overload swallows its own
     * errors.
     */
    public static void setUser(String key, int value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String key, long value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String key, float value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String key, double value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String key, boolean value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String key, String value) {
        try {
            Lorletro.setUser(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }


    /**
     * Two-level form: forwards parentKey, key and value in that order to the SDK's three-argument
     * setUser.
     */
    public static void setUser(String parentKey, String key, int value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String parentKey, String key, long value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String parentKey, String key, float value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String parentKey, String key, double value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String parentKey, String key, boolean value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    public static void setUser(String parentKey, String key, String value) {
        try {
            Lorletro.setUser(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setUser}", e);
        }
    }

    /**
     * The three clearUser forms mirror the setter shapes: no argument, one key, or a parent key
     * with a key. What each one removes is decided by the SDK.
     */
    public static void clearUser() {
        try {
            Lorletro.clearUser();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearUser}", e);
        }
    }

    public static void clearUser(String key) {
        try {
            Lorletro.clearUser(key);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearUser}", e);
        }
    }

    public static void clearUser(String parentKey, String key) {
        try {
            Lorletro.clearUser(parentKey, key);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearUser}", e);
        }
    }

    /**
     * Context values use the same one- and two-level shapes as setUser and are forwarded
     * unchanged, each overload catching its own errors.
     */
    public static void setContext(String key, String value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String key, int value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String key, long value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String key, float value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String key, double value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String key, boolean value) {
        try {
            Lorletro.setContext(key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }


    /**
     * Two-level context setters pass parentKey first, matching the order used by
     * clearContext(parentKey, key).
     */
    public static void setContext(String parentKey, String key, int value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String parentKey, String key, long value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String parentKey, String key, float value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String parentKey, String key, double value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String parentKey, String key, boolean value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    public static void setContext(String parentKey, String key, String value) {
        try {
            Lorletro.setContext(parentKey, key, value);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {setContext}", e);
        }
    }

    /**
     * Clearing follows the same three levels as clearUser: everything, one key, or one key under a
     * parent key.
     */
    public static void clearContext() {
        try {
            Lorletro.clearContext();
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearContext}", e);
        }
    }

    public static void clearContext(String key) {
        try {
            Lorletro.clearContext(key);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearContext}", e);
        }
    }

    public static void clearContext(String parentKey, String key) {
        try {
            Lorletro.clearContext(parentKey, key);
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {clearContext}", e);
        }
    }


    /**
     * A null inference makes requireNonNull throw before the SDK is reached; the throw is caught
     * and false is returned. Otherwise the SDK's own boolean is returned.
     */
    public static boolean requestInference(LorletroInference lorletroInference) {
        try {
            return Lorletro.requestInference(Objects.requireNonNull(lorletroInference));
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {requestInference}", e);
            return false;
        }
    }

    /**
     * The raw context is parsed before the SDK call, so unparsable input returns false and neither
     * callback is ever handed over. The callbacks are dereferenced only inside the lambdas when
     * the SDK reports. A null callback therefore throws at that moment, which this try covers only
     * if the SDK calls back before returning. On success, refId and predictions are serialized
     * together; errors go through serialize.
     */
    public static boolean requestInference(String inferenceKey, String rawInferenceRequestContext, LorletroCallback successCallback, LorletroCallback errorCallback) {
        try {
            return Lorletro.requestInference(inferenceKey, LorletroJsonParser.from(rawInferenceRequestContext),
                    (refId, predictions) -> successCallback.Invoke(LorletroStringSerializer.serializeRequestInferenceOnSuccess(refId, predictions)),
                    error -> errorCallback.Invoke(LorletroStringSerializer.serialize(error)));
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {requestInference}", e);
            return false;
        }
    }

    /**
     * The method reference successCallback::Invoke is evaluated immediately, so a null success
     * callback throws here and false is returned without contacting the SDK. A null error callback
     * is allowed and simply skipped. The success value goes to the callback as the SDK supplies
     * it, while errors are serialized first.
     */
    public static boolean fetchDeviceUUID(LorletroCallback successCallback, LorletroCallback errorCallback) {
        try {
            return Lorletro.fetchDeviceUUID(successCallback::Invoke, error -> {
                if (errorCallback != null)
                    errorCallback.Invoke(LorletroStringSerializer.serialize(error));
            });
        } catch (Throwable e) {
            Log.e(TAG, "Error occurs while calling {fetchDeviceUUID}", e);
            return false;
        }
    }
}
