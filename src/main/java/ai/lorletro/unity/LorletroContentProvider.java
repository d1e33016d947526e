/*
 * Starts the analytics SDK with no call from app code, because the platform creates content
 * providers while the process starts. onCreate builds options from the static LorletroSetting
 * values and passes them to Lorletro.initializeSDK, logging and swallowing any Throwable. The
 * provider serves no data: query, insert, update, delete and getType return null or 0.
 */
package ai.lorletro.unity;

import ai.lorletro.Lorletro;
import ai.lorletro.LorletroLogLevel;
import ai.lorletro.LorletroOptionBuilder;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LorletroContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            Context context = getContext();

            // getContext is null only when the provider is not attached; requireNonNull turns that
            // into an exception caught below, so initialization is skipped.
            Application application = (Application) (Objects.requireNonNull(context).getApplicationContext());

            LorletroOptionBuilder builder = new LorletroOptionBuilder(LorletroSetting.appName, LorletroSetting.appToken);
            // The int setting is an index into LorletroLogLevel.values(). A value outside that
            // range throws and aborts initialization.
            builder.setLogLevel(LorletroLogLevel.values()[LorletroSetting.logLevel])
                    .setSessionTimeout(LorletroSetting.sessionTimeoutSeconds)
                    .setAutoStartTrackingEnabled(LorletroSetting.autoStartTrackingEnabled)
                    .setSDKEnabled(LorletroSetting.sdkEnabled)
                    .setAllowEveryCountryEnabled(LorletroSetting.allowEveryCountryEnabled);

            String allowList = LorletroSetting.countryAllowlist;
            // A null, empty or whitespace-only setting skips setCountryAllowlist entirely, leaving
            // whatever the builder uses by default.
            if (isValidString(allowList)) {
                builder.setCountryAllowlist(joinedStringToList(allowList, ","));
            }

            // Identifies this wrapper and its version to the SDK alongside the configured options.
            HashMap<String, String> sdkAttributes = new HashMap<>();
            sdkAttributes.put("wrapperName", "lorletro-unity-sdk");
            sdkAttributes.put("wrapperVersion", "1.0.2");
            builder.setSDKAttributes(sdkAttributes);

            Lorletro.initializeSDK(application, builder.build());
        } catch (Throwable e) {
            Log.e(LorletroUnity.TAG, "Couldn't initialize SDK.", e);
        }

        // Returns true even when initialization failed, so the provider still counts as loaded and
        // app startup continues.
        return true;
    }


    boolean isValidString(String param) {
        return param != null && !param.trim().isEmpty();
    }

    /**
     * Splits on the regex and keeps only trimmed, non-blank pieces. For example, " KR, ,US" with
     * "," gives [KR, US], and an input made only of separators gives an empty list.
     */
    List<String> joinedStringToList(String str, String regex) {
        String[] parts = str.split(regex);
        List<String> list = new ArrayList<>();
        for (String part : parts) {
            if (!part.trim().isEmpty())
                list.add(part.trim());
        }
        return list;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
