/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A model class's table: its name, the @Column fields of the class and its superclasses, the
 * CREATE TABLE statement, and the copying of field values to and from rows. A field of another
 * Model type is stored as that model's Id.
 */
final class TableInfo {
    static final String ID = "Id";

    private final String name;
    private final List<Field> fields = new ArrayList<>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type + " has no @Table");
        }
        name = table.name();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    String getName() {
        return name;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            }
            String[] uniqueGroups = column.uniqueGroups();
            for (int i = 0; i < uniqueGroups.length; i++) {
                if (!groups.containsKey(uniqueGroups[i])) {
                    groups.put(uniqueGroups[i], new ArrayList<String>());
                }
                groups.get(uniqueGroups[i]).add(column.name());
                Column.ConflictAction[] actions = column.onUniqueConflicts();
                groupActions.put(uniqueGroups[i], i < actions.length ? actions[i] : Column.ConflictAction.FAIL);
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            sql.append(", UNIQUE (").append(android.text.TextUtils.join(", ", group.getValue()))
                    .append(") ON CONFLICT ").append(groupActions.get(group.getKey()));
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = field.getAnnotation(Column.class).name();
            Object value = get(field, model);
            TypeSerializer serializer = ActiveAndroid.getSerializer(field.getType());
            if (serializer != null) {
                value = serializer.serialize(value);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Model) {
                values.put(column, ((Model) value).getId());
            } else if (value instanceof Enum) {
                values.put(column, ((Enum<?>) value).name());
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fromCursor(Model model, Cursor cursor) {
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0 || cursor.isNull(index)) {
                if (!field.getType().isPrimitive()) {
                    set(field, model, null);
                }
                continue;
            }
            TypeSerializer serializer = ActiveAndroid.getSerializer(field.getType());
            Class<?> stored = serializer != null ? serializer.getSerializedType() : field.getType();
            Object value;
            // Only String, int, double, boolean, enum and Model columns are read in this stub, and
            // any other type, such as Long or byte[], throws below; ActiveAndroid also reads long,
            // float, short, byte, char and byte[] fields.
            if (stored == String.class) {
                value = cursor.getString(index);
            } else if (stored == int.class || stored == Integer.class) {
                value = cursor.getInt(index);
            } else if (stored == double.class || stored == Double.class) {
                value = cursor.getDouble(index);
            } else if (stored == boolean.class || stored == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (stored.isEnum()) {
                value = Enum.valueOf((Class<? extends Enum>) stored, cursor.getString(index));
            } else if (Model.class.isAssignableFrom(stored)) {
                value = new Select().from((Class<? extends Model>) stored)
                        .where(ID + "=?", cursor.getLong(index)).executeSingle();
            } else {
                throw new IllegalStateException("No column type for " + field);
            }
            set(field, model, serializer != null ? serializer.deserialize(value) : value);
        }
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        // A float field gets INTEGER and a byte[] field TEXT in this stub, where ActiveAndroid
        // makes them REAL and BLOB.
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
