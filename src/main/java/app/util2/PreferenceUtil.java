package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept between runs, each read back as the type it was stored with. */
public class PreferenceUtil {
    private static final String FILE = "ichoice";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The stored value, or def when the key is unset. */
    public static Object get(Context context, String key, Object def) {
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : def;
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
