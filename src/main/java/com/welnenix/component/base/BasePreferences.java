/*
 * Static wrapper over one private preferences file. put and get choose the typed accessor from the
 * runtime class of the value or default. The object calls ride on the String path, so plain get on
 * such a key returns the encoded text. Every call reads BaseAppli.mContext, so none may run before
 * the application's onCreate.
 */
package com.welnenix.component.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Static access to the app's SharedPreferences; objects are stored as Base64 of Java
 * serialization.
 */
public class BasePreferences {

    private static final String NAME = "welnenix_prefs";

    private static SharedPreferences sp() {
        return BaseAppli.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; for example, a Double 1.5 is saved as
            // "1.5", and get hands it back as a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object def) {
        SharedPreferences sp = sp();
        // The default's class decides which getter runs. Reading a key with a default of a
        // different type than the one it was stored with makes SharedPreferences throw
        // ClassCastException.
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Any other default, null included, reads the key as a String.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void putSerialize(String key, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the object stream's buffer, so the byte array is complete before it is
        // encoded.
        out.close();
        put(key, new String(Base64.encode(bytes.toByteArray(), Base64.NO_WRAP), "UTF-8"));
    }

    /**
     * Returns the stored object, or a new instance of clazz when nothing readable is stored.
     */
    public static Object getSerialize(String key, Class<?> clazz) throws UnsupportedEncodingException {
        byte[] data = Base64.decode(((String) get(key, "")).getBytes("UTF-8"), Base64.NO_WRAP);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            try {
                // newInstance needs an accessible no-argument constructor; without one, or with a
                // null clazz, the result is null.
                return clazz.newInstance();
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
