/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid;

import android.database.Cursor;

/**
 * Base of the stored classes. The row id is null until the first save. save() inserts or
 * updates the row and returns its id, which is -1 when SQLite refused the insert (a NOT NULL
 * column left empty, say).
 */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo table = ActiveAndroid.getTableInfo(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table.getName(), null, table.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(table.getName(), table.toValues(this),
                    TableInfo.ID + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableInfo(getClass()).getName(),
                TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
    }

    /** Builds a model of the given class from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID));
            ActiveAndroid.getTableInfo(type).fromCursor(model, cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
