package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.util.SdkContext;

/**
 * SharedPreferences 读写，嵌套的表以 JSON 保存。
 */
public class PrefsUtils {
    private static final String FILE = "prefs_utils";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : SdkContext.getContext();
    }

    public static int getInt(String file, String key, int defaultValue) {
        return context().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static Map<String, String> parseStringMap(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = context().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, new HashMap<>(parseStringMap(object.getJSONObject(name).toString())));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    public static void putMap(String key, HashMap<String, Object> map) {
        SharedPreferences prefs = context().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(key, new JSONObject(map).toString()).apply();
    }
}
