/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on android.database.sqlite with the members this app calls.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored in a column. unique makes the column unique on its own; columns that
 * share a name in uniqueGroups are unique together, with the action of onUniqueConflicts.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction { FAIL, REPLACE }

    String name();

    boolean notNull() default false;

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};
}
