/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's database and creates a table for each model named in the application's
 * AA_MODELS meta-data (comma separated class names). AA_SERIALIZERS names the TypeSerializers
 * for field types SQLite cannot hold.
 */
public final class ActiveAndroid {
    /**
     * A fixed name in this stub; ActiveAndroid itself reads the name from the AA_DB_NAME meta-data
     * and falls back to Application.db only when that is absent.
     */
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        serializers.clear();
        tables.clear();
        for (String name : classNames(metaData, "AA_SERIALIZERS")) {
            TypeSerializer serializer = (TypeSerializer) newInstance(name);
            serializers.put(serializer.getDeserializedType(), serializer);
        }
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Only the listed models get tables here; without AA_MODELS ActiveAndroid itself scans the
        // app's classes for Model subclasses, while this stub creates none.
        for (String name : classNames(metaData, "AA_MODELS")) {
            database.execSQL(getTableInfo(classFor(name)).getCreateSql());
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return database;
    }

    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
        }
        return info;
    }

    static TypeSerializer getSerializer(Class<?> type) {
        return serializers.get(type);
    }

    private static String[] classNames(Bundle metaData, String key) {
        String value = metaData.getString(key);
        return value == null || value.trim().isEmpty() ? new String[0] : value.trim().split("\\s*,\\s*");
    }

    private static Class<?> classFor(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(String name) {
        try {
            return classFor(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
