/*
 * Base RecyclerView adapter over a list of plain Objects. Its insert and remove methods send the
 * matching change notifications, and it offers shortcuts to the application's current user and
 * tour.
 */
package pl.syranex.grupykonferencje.adapters.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.User;

public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The two negative constants are sentinel positions for insertItems, and the values cannot
     * clash with real indexes.
     */
    public static final int INSERT_BEGINNING = -1;
    public static final int INSERT_END = -2;

    private List<Object> items;

    public RecyclerViewAdapter(List<Object> items) {
        // The list passed in is kept by reference, so changes made to it elsewhere change what the
        // adapter shows. A null list becomes an empty LinkedList.
        this.items = items == null ? new LinkedList<>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void insertItems(List<Object> items, int position) {
        if (position == INSERT_BEGINNING) {
            position = 0;
        }

        if (position == INSERT_END) {
            position = this.items.size();
        }

        // Any position outside 0 to size-1 appends. With 5 items, position 2 stays 2, while 5 or 7
        // both become 5.
        if (position < 0 || position >= this.items.size()) {
            position = this.items.size();
        }

        this.items.addAll(position, items);

        notifyItemRangeInserted(position, items.size());
    }

    public void removeItems(List<Object> items) {
        // Each value in the set can match only once. If the adapter holds two equal items, only
        // the first one found is removed.
        HashSet<Object> map = new HashSet<>(items);

        int position = 0;

        for (Iterator<Object> iterator = this.items.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();

            if (map.remove(item)) {
                iterator.remove();
                notifyItemRemoved(position);
            } else {
                // Items after a removed one shift down, so the position only advances for kept items
                position++;
            }
        }
    }

    public void notifyAllItemsChanged() {
        // Every current row is marked changed without touching the list.
        notifyItemRangeChanged(0, items.size());
    }

    public User getCurrentUser() {
        return ThisApplication.getInstance().getCurrentUser();
    }

    public Tour getCurrentTour() {
        return ThisApplication.getInstance().getCurrentTour();
    }

    public boolean isCurrentUserIsPilotingCurrentTour() {
        return ThisApplication.getInstance().isCurrentUserPilotingCurrentTour();
    }
}
