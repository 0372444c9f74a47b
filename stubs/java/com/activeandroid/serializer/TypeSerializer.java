/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid.serializer;

/**
 * Turns a field type the database cannot hold into one it can (String, Long, Integer, Double,
 * byte[]) and back. Registered through the AA_SERIALIZERS meta-data of the application.
 */
public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
