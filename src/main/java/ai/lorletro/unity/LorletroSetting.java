/*
 * Static configuration read once by LorletroContentProvider.onCreate. Values changed after that
 * call do not alter the options already built.
 */
package ai.lorletro.unity;

/**
 * Read by LorletroContentProvider.onCreate. logLevel is an index into LorletroLogLevel.values().
 */
public class LorletroSetting {
    public static String appName = "gallery";
    public static String appToken = "YOUR_APP_TOKEN";
    public static int logLevel = 2;
    public static int sessionTimeoutSeconds = 300;
    public static boolean autoStartTrackingEnabled = false;
    public static boolean sdkEnabled = false;
    public static boolean allowEveryCountryEnabled = true;
    /**
     * Comma-separated country list; a blank value means no allowlist is passed to the builder.
     */
    public static String countryAllowlist = "";
}
