/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a delete of the rows of one model class: new Delete().from(C).where(...).execute(). */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
