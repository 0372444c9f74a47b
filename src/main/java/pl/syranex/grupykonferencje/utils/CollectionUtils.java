/*
 * Small generic helpers: wrap one element in a set, take the first element of a collection, walk
 * an iterator with a callback that can stop the walk, and collect the distinct group keys of
 * items.
 */
package pl.syranex.grupykonferencje.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class CollectionUtils {

    public static <T> HashSet<T> toHashSet(T entity)
    {
        HashSet<T> set = new HashSet<>();
        set.add(entity);
        return set;
    }

    public static <T> T toEntity(Collection<T> collection)
    {
        // Returns null for a null or empty collection. For unordered collections such as a
        // HashSet, "first" is whatever the iterator yields first.
        if(collection != null && collection.size() > 0)
            return collection.iterator().next();
        else return null;
    }

    public interface OnIteratorListener<T> {
        // if true then stop
        boolean onIterator(Iterator<T> iterator, T entity, int i);
    }
    public static <T> void onIterator(Iterator<T> iterator, OnIteratorListener<T> listener)
    {
        int i = 0;
        // With a null listener, nothing is iterated.
        while(listener != null && iterator.hasNext()) {
            T entity = iterator.next();
            // Null elements are skipped and do not advance the index i passed to the listener.
            if(entity == null) continue;
            // When the listener returns true, the walk stops early; it also receives the iterator
            // itself along with the element and its index.
            if(listener.onIterator(iterator, entity, i++)) {
                break;
            }
        }
    }

    public interface OnGroupListener<T> {
        T onGroup();
    }
    public static <T extends OnGroupListener<Y>, Y> HashSet<Y> groupBy(Collection<T> collection)
    {
        final HashSet<Y> grouped = new HashSet<>();
        onIterator(collection.iterator(), new OnIteratorListener<T>() {
            @Override
            public boolean onIterator(Iterator<T> iterator, T entity, int i) {
                Y result = entity.onGroup();
                // Duplicate keys collapse in the set and null keys are dropped. The listener
                // always returns false, so every non-null element is visited.
                if(result != null) grouped.add(result);
                return false;
            }
        });
        return grouped;
    }


}
