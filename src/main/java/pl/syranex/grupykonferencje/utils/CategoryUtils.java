/*
 * Finds a category by server id and orders categories by how many events carry them.
 * sortCategories counts each category across all events in a map keyed by Category, so Category's
 * equals and hashCode decide what counts as the same category. sortByValue then turns those counts
 * into a list of keys, least frequent first.
 */
package pl.syranex.grupykonferencje.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.Event;

public class CategoryUtils {
    /**
     * Returns the first category, in list order, whose server id is any of the given ids. Returns
     * null when nothing matches or when either argument is null.
     */
    public static Category getFirstCategoryIn(List<Category> categories, String ... ids) {
        if(categories == null || ids == null) return null;
        HashSet<String> searchingIds = new HashSet<>();
        Collections.addAll(searchingIds, ids);

        for (Category category : categories) {
            if(searchingIds.contains(category.getServerId()))
                return category;
        }
        return null;
    }

    public static List<Category> sortCategories(Collection<Event> events) {
        // A null collection gives an empty list, never null.
        LinkedList<Category> categories = new LinkedList<>();
        if(events == null)
            return categories;

        HashMap<Category, Integer> categoriesOccurrence = new HashMap<>();
        for(Event event : events) {
            for(Category category : event.getCategories()) {
                // Repeats add up across events. If events A and B both carry X, and only B carries
                // Y, then X maps to 2 and Y maps to 1, and the result is [Y, X].
                Integer occurrence = categoriesOccurrence.get(category);
                if(occurrence == null) {
                    occurrence = 1;
                }
                else occurrence += 1;
                categoriesOccurrence.put(category, occurrence);
            }
        }

        return sortByValue(categoriesOccurrence);
    }

    public static <K, V extends Comparable<? super V>> List<K> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> lhs, Map.Entry<K, V> rhs) {
                // Sorts in ascending order, so the least used keys come first. Collections.sort is
                // stable, so ties keep the map's iteration order, which HashMap leaves
                // unspecified.
                return lhs.getValue().compareTo(rhs.getValue());
            }
        });

        List<K> result = new LinkedList<>();
        for (Map.Entry<K, V> entry : list) {
            result.add(entry.getKey());
        }
        return result;
    }
}
