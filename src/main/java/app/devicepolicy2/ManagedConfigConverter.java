/*
 * Converts managed-configuration data between JSON and Android Bundles. The inbound path starts at
 * jsonArrayToBundle, which hands each array element (an object with a "key" and typed value
 * fields) to applyJsonProperty; nested bundles and bundle arrays recurse back into
 * jsonArrayToBundle. The outbound path, bundleToJson, walks a Bundle's keys into a plain
 * key-to-value JSONObject, so its output does not have the shape the inbound path reads. Inbound
 * errors are logged and the element skipped, while an outbound error makes the whole conversion
 * return null.
 */
package app.devicepolicy2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppLogger;

import androidx.core.os.BundleCompat;

import kotlin.text.StringsKt;

public final class ManagedConfigConverter {
    /**
     * Shared stateless instance; the private constructor keeps other code from creating more.
     */
    public static final ManagedConfigConverter INSTANCE = new ManagedConfigConverter();

    private ManagedConfigConverter() {
    }

    /**
     * Writes one property into the given bundle, mutating and returning it. Every value field
     * present is applied in the order below, so later ones overwrite earlier ones under the same
     * key: valueBool plus valueString leaves the string. A JSONException thrown partway leaves
     * earlier puts in the bundle.
     */
    public final Bundle applyJsonProperty(Context context, Bundle bundle, JSONObject jSONObject) throws JSONException {
        // A missing "key" throws before anything is written, so jsonArrayToBundle skips the whole
        // element.
        String string = jSONObject.getString("key");
        if (jSONObject.has("valueBool")) {
            bundle.putBoolean(string, jSONObject.getBoolean("valueBool"));
        }
        if (jSONObject.has("valueInteger")) {
            bundle.putInt(string, jSONObject.getInt("valueInteger"));
        }
        if (jSONObject.has("valueString")) {
            bundle.putString(string, jSONObject.getString("valueString"));
        }
        if (jSONObject.has("valueStringArray")) {
            JSONArray jSONArray = jSONObject.getJSONArray("valueStringArray");
            String[] strArr = new String[jSONArray.length()];
            String string2 = jSONObject.getString("valueStringArray");
            bundle.putStringArray(string, (String[]) StringsKt.split(StringsKt.replace(StringsKt.replace(string2, "[", "", false), "]", "", false), new String[]{","}, false, 0).toArray(new String[0]));
            int length = jSONArray.length();
            // An item whose getString fails is logged and left null, so the stored array always
            // has the JSON array's length.
            for (int i = 0; i < length; i++) {
                try {
                    strArr[i] = jSONArray.getString(i);
                } catch (JSONException e) {
                    AppLogger.logDebug(context, "Error while serializing current array item (key = \"" + string + "\", index = " + i + "). Skipping index.");
                    AppLogger.logException(context, e);
                }
            }
            bundle.putStringArray(string, strArr);
        }
        if (jSONObject.has("valueBundle")) {
            JSONObject valueBundleObject = jSONObject.getJSONObject("valueBundle");
            // The nested object must hold a "managedProperty" array, otherwise the JSONException
            // escapes this method.
            JSONArray jSONArray2 = valueBundleObject.getJSONArray("managedProperty");
            bundle.putBundle(string, jsonArrayToBundle(context, jSONArray2));
        }
        if (jSONObject.has("valueBundleArray")) {
            ArrayList<Bundle> arrayList = new ArrayList<>();
            JSONArray jSONArray3 = jSONObject.getJSONArray("valueBundleArray");
            int length2 = jSONArray3.length();
            // Failing items are dropped rather than left as gaps, so three items with a bad second
            // one yield a two-element array.
            for (int i = 0; i < length2; i++) {
                try {
                    JSONArray jSONArray4 = jSONArray3.getJSONObject(i).getJSONArray("managedProperty");
                    arrayList.add(jsonArrayToBundle(context, jSONArray4));
                } catch (JSONException e) {
                    AppLogger.logDebug(context, "Error while serializing current bundleArray item (key = \"" + string + "\", index = " + i + "). Skipping index.");
                    AppLogger.logException(context, e);
                }
            }
            bundle.putParcelableArray(string, (Parcelable[]) arrayList.toArray(new Bundle[0]));
        }
        return bundle;
    }

    /**
     * Returns null rather than a partial object if any property at any depth fails, because each
     * nested null is passed straight up.
     */
    public final JSONObject bundleToJson(Context context, Bundle bundle) {
        JSONObject jSONObject = new JSONObject();
        Iterator<String> it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String str = it.next();
            try {
                Object value = bundle.get(str);
                if (value instanceof Bundle) {
                    JSONObject nested = bundleToJson(context, (Bundle) value);
                    if (nested == null) {
                        return null;
                    }
                    jSONObject.put(str, nested);
                } else if (value instanceof Parcelable[]) {
                    JSONArray nestedArray = new JSONArray();
                    for (Parcelable item : (Parcelable[]) value) {
                        if (item instanceof Bundle) {
                            JSONObject nested = bundleToJson(context, (Bundle) item);
                            if (nested == null) {
                                return null;
                            }
                            nestedArray.put(nested);
                        } else {
                            nestedArray.put(JSONObject.wrap(item));
                        }
                    }
                    jSONObject.put(str, nestedArray);
                } else {
                    // Every other value, primitives and arrays included, is fetched as a
                    // Serializable and passed through JSONObject.wrap.
                    jSONObject.put(str, JSONObject.wrap(BundleCompat.getSerializable(bundle, str, Serializable.class)));
                }
            } catch (JSONException e) {
                AppLogger.log(context, Log.ERROR, "DOApp: Error while wrapping property '" + str + "' in managed configuration");
                AppLogger.logException(context, e);
                return null;
            }
        }
        return jSONObject;
    }

    /**
     * Builds a fresh Bundle from property objects; an element that is not an object or whose
     * applyJsonProperty throws is logged and skipped, keeping any puts it already made, and the
     * loop continues.
     */
    public final Bundle jsonArrayToBundle(Context context, JSONArray jSONArray) {
        Bundle bundle = new Bundle();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject propertyObject = jSONArray.getJSONObject(i);
                applyJsonProperty(context, bundle, propertyObject);
            } catch (JSONException e) {
                AppLogger.logDebug(context, "Error while serializing current element from jsonArray. Skipping.");
                AppLogger.logException(context, e);
            }
        }
        return bundle;
    }
}
