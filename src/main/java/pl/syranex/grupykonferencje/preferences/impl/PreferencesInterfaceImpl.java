/*
 * Stores app settings in a private SharedPreferences file, keyed by each key object's toString.
 * Long, Boolean, Integer, String and Float values use the matching native slot. Any other value is
 * written as a Gson JSON string. getPreference chooses the same path from the requested class, so
 * a value must be read with the class it was written as. Every write calls commit, which writes
 * synchronously and returns whether it succeeded.
 */
package pl.syranex.grupykonferencje.preferences.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.preferences.PreferencesInterface;

public class PreferencesInterfaceImpl implements PreferencesInterface
{
    /**
     * This is the file name; changing it opens a different file and loses every value saved under
     * the old one.
     */
    private static final String name = "Preferneces";
    private Gson gson = new Gson();
    private SharedPreferences sp;

    public PreferencesInterfaceImpl()
    {
        sp = ThisApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean setPreference(Object key, Object value)
    {
        if(key == null)
        {
            throw new IllegalArgumentException("Key cannot be null");
        }

        if(value == null)
        {
            // A null value removes the key instead of storing null, so isPreferenceSet reports
            // false afterwards.
            return sp.edit().remove(key.toString()).commit();
        }

        if(value instanceof Long)
        {
            return sp.edit().putLong(key.toString(), (Long) value).commit();
        }

        if(value instanceof Boolean)
        {
            return sp.edit().putBoolean(key.toString(), (Boolean) value).commit();
        }

        if(value instanceof Integer)
        {
            return sp.edit().putInt(key.toString(), (Integer) value).commit();
        }

        if(value instanceof java.lang.String)
        {
            return sp.edit().putString(key.toString(), (String) value).commit();
        }

        if(value instanceof Float)
        {
            return sp.edit().putFloat(key.toString(), (Float) value).commit();
        }

        // Any other type goes through JSON. For example, a Double 3.5 is stored as the string
        // "3.5" and must be read back with Double.class.
        return sp.edit().putString(key.toString(), gson.toJson(value)).commit();
    }

    @Override
    public <T> T getPreference(Object key, Class<T> type, T defaultValue)
    {

        if(type == null)
        {
            throw new IllegalArgumentException("Type cannot be null");
        }

        if(key == null)
        {
            throw new IllegalArgumentException("Key cannot be null");
        }

        if(type == Long.class)
        {
            // The default is unboxed here, so for Long, Boolean, Integer and Float a null default
            // throws NullPointerException.
            return type.cast(sp.getLong(key.toString(), (Long) defaultValue));
        }

        if(type == Boolean.class)
        {
            return type.cast(sp.getBoolean(key.toString(), (Boolean) defaultValue));
        }

        if(type == Integer.class)
        {
            return type.cast(sp.getInt(key.toString(), (Integer) defaultValue));
        }

        if(type == java.lang.String.class)
        {
            return type.cast(sp.getString(key.toString(), (String) defaultValue));
        }

        if(type == Float.class)
        {
            return type.cast(sp.getFloat(key.toString(), (Float) defaultValue));
        }

        // Other types are stored as JSON
        String json = sp.getString(key.toString(), null);
        // A missing key returns defaultValue without parsing, so a null default is fine for
        // JSON-stored types.
        if(json == null)
        {
            return defaultValue;
        }
        return gson.fromJson(json, type);

    }

    @Override
    public boolean isPreferenceSet(Object key)
    {

        if(key == null)
        {
            throw new IllegalArgumentException("Key cannot be null");
        }

        return sp.contains(key.toString());
    }

    @Override
    public boolean deletePreference(Object key)
    {
        if(key == null)
        {
            throw new IllegalArgumentException("Key cannot be null");
        }

        return sp.edit().remove(key.toString()).commit();
    }
}
