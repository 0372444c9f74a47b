/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A select or delete on one table. The where clause's ? placeholders are bound to the
 * arguments as parameters.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The matching models; a delete removes the rows and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = type.getAnnotation(Table.class).name();
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, arguments);
            return null;
        }
        return (List<T>) query(table, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<? extends Model> rows = query(type.getAnnotation(Table.class).name(), "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<? extends Model> query(String table, String limit) {
        List<Model> result = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, arguments, null, null, null, limit)) {
            while (cursor.moveToNext()) {
                result.add(Model.load(type, cursor));
            }
        }
        return result;
    }
}
