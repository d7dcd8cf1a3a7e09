/*
 * Reads and writes one private SharedPreferences file, storing Booleans as booleans and every
 * other value as its toString(). Passwords are kept as salted PBKDF2 hashes, which isPassword
 * recomputes with the stored salt and compares.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
            // So a non-Boolean reads back as a String: putting Integer 5 stores "5". A null value
            // given to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    /** The stored value, or def when the key is unset. */
    public static Object get(Context context, String key, Object def) {
        // getAll() gives the stored type, so a Boolean key returns a Boolean and any other key a
        // String.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : def;
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /** Keeps a salted hash of password under key ("salt:hash", Base64), never the password itself. */
    public static void putPassword(Context context, String key, String password) {
        byte[] salt = new byte[16];
        // A fresh random salt per call, so the same password stored twice gives different values.
        new SecureRandom().nextBytes(salt);
        put(context, key, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hash(password, salt));
    }

    /** Whether password is the one putPassword kept under key. */
    public static boolean isPassword(Context context, String key, String password) {
        String[] stored = getString(context, key, "").split(":");
        try {
            // An unset key reads as "", which splits into one piece and fails the length test;
            // Base64 has no ':', so a value putPassword wrote splits into exactly two.
            return stored.length == 2 && hash(password, Base64.decode(stored[0], Base64.NO_WRAP)).equals(stored[1]);
        } catch (IllegalArgumentException e) {
            return false; // not a value putPassword wrote
        }
    }

    private static String hash(String password, byte[] salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Unchecked, so callers need not handle GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }
}
