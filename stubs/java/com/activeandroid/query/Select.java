/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a query for the rows of one model class: new Select().from(C).where(...).execute(). */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
