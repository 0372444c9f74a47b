/*
 * Shows events in a RecyclerView as two collapsible sections, finished and upcoming, each under a
 * header row. Segregation builds one flat list in which headers are Integer string ids and events
 * are Event objects, and getItemViewType picks a holder by element type. Collapsing a section
 * removes its events from the adapter's list, while the segregation lists keep them. Checked rows
 * and expanded details are therefore stored as absolute positions, counted as if both sections
 * were expanded, and converted to and from adapter positions. Deletion shifts those stored
 * positions, and listeners report check changes, option clicks and participation toggles.
 */
package pl.syranex.grupykonferencje.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.base.RecyclerViewAdapter;
import pl.syranex.grupykonferencje.layouts.EventLayout;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

public class EventsListAdapter extends RecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final static String TAG = "EventsListAdapter";

    /**
     * These are the view types. onCreateViewHolder treats any type other than ITEM as a header.
     */
    private final static int HEADER = 1;
    private final static int ITEM = 2;

    /**
     * Set only in onBindViewHolder. Toggles read the current adapter position from these, so the
     * matching header must have been bound first.
     */
    private HeaderHolder finishedItemsHeaderHolder;
    private HeaderHolder upcomingItemsHeaderHolder;

    /**
     * This listener stays null if it was set while checkbox support was off, because the setter
     * stores null in that case.
     */
    private OnCheckChangedListener onCheckChangedListener;
    private OnOptionClickListener onOptionClickListener;
    private OnParticipationStateChangedListener onParticipationStateChangedListener;

    /**
     * Holds the finished and upcoming lists and their headers. Toggles and deletion use them to
     * know which events belong to each section, even while a section is collapsed.
     */
    private Segregation segregation;

    /**
     * When this is false, every check-related method returns early and isChecked always answers
     * false.
     */
    private boolean checkboxSupportEnabled;
    /**
     * These flags start true only for non-empty sections, and each toggle flips its flag.
     */
    private boolean finishedItemsVisible;
    private boolean upcomingItemsVisible;
    /**
     * Options mode controls the visibility of the edit and cancel icons in every row, and of the
     * checkboxes when checkbox support is on.
     */
    private boolean optionsVisible;

    /**
     * Both sets hold absolute positions, not adapter positions, so entries survive a section being
     * collapsed or expanded.
     */
    private HashSet<Integer> layoutDetailsVisible;
    private HashSet<Integer> checked;

    /**
     * The constructor is private. createInstance is the entry point, and it splits the events by
     * the current time.
     */
    private EventsListAdapter(Segregation segregation) {
        super(segregation.getAllItems());
        this.segregation = segregation;

        // An empty section starts collapsed, and its toggle returns without doing anything.
        finishedItemsVisible = segregation.getFinishedItems().size() > 0;
        upcomingItemsVisible = segregation.getUpcomingItems().size() > 0;
        layoutDetailsVisible = new HashSet<>();
        checked = new HashSet<>();
    }

    public static EventsListAdapter createInstance(List<Event> events) {
        return new EventsListAdapter(new Segregation(events));
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;

        // The parent is passed with attachToRoot false because RecyclerView attaches the row
        // itself.
        if (viewType == ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_list_item, parent, false);
            return new ItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_list_header, parent, false);
            return new HeaderHolder(itemView);
        }
    }

    /**
     * Header elements are Integer string resource ids. Binding a header stores its holder so that
     * the toggles can later ask it for its current adapter position. An Integer matching neither
     * id leaves the holder unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind((Event) getItems().get(position));
        } else {
            int header = (Integer) getItems().get(position);
            if (header == R.string.finished) {
                finishedItemsHeaderHolder = (HeaderHolder) holder;
                finishedItemsHeaderHolder.bind(header);
            } else if (header == R.string.upcoming) {
                upcomingItemsHeaderHolder = (HeaderHolder) holder;
                upcomingItemsHeaderHolder.bind(header);
            }
        }
    }

    /**
     * The choice depends only on the element's runtime type, so only Event elements get the item
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItems().get(position) instanceof Event) {
            return ITEM;
        } else {
            return HEADER;
        }
    }

    /**
     * Call this before setOnCheckChangedListener, because that setter stores null while support is
     * off.
     */
    public void setCheckboxSupportEnabled(boolean checkboxSupportEnabled) {
        this.checkboxSupportEnabled = checkboxSupportEnabled;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = !checkboxSupportEnabled ? null : onCheckChangedListener;
    }

    public void setOnParticipationStateChangedListener(OnParticipationStateChangedListener onParticipationStateChangedListener) {
        this.onParticipationStateChangedListener = onParticipationStateChangedListener;
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    public Segregation getSegregation() {
        return segregation;
    }

    public boolean areUpcomingItemsVisible() {
        return upcomingItemsVisible;
    }

    public boolean areFinishedItemsVisible() {
        return finishedItemsVisible;
    }

    /**
     * Does nothing for an empty section. Collapsing removes the finished events from the adapter's
     * list, and expanding puts them back directly below the header. Both cases use the stored
     * header holder, so the finished header must have been bound.
     */
    public void toggleFinishedItems() {
        if (segregation.getFinishedItems().size() > 0) {
            if (finishedItemsVisible) {
                removeItems(segregation.getFinishedItems());
            } else {
                // For example, with the finished header at adapter position 0 and 3 finished
                // events, the events are inserted at positions 1 to 3.
                insertItems(segregation.getFinishedItems(), finishedItemsHeaderHolder.getAdapterPosition() + 1);
            }

            finishedItemsVisible = !finishedItemsVisible;

            // Rebinding the header updates its arrow and animation to the new state.
            notifyItemChanged(finishedItemsHeaderHolder.getAdapterPosition());
        }
    }

    /**
     * Works like toggleFinishedItems, using the upcoming header's stored holder, which must have
     * been bound.
     */
    public void toggleUpcomingItems() {
        if (segregation.getUpcomingItems().size() > 0) {
            if (upcomingItemsVisible) {
                removeItems(segregation.getUpcomingItems());
            } else {
                // For example, if the finished section is collapsed, its header is at 0 and the
                // upcoming header at 1, so the upcoming events are inserted starting at 2.
                insertItems(segregation.getUpcomingItems(), upcomingItemsHeaderHolder.getAdapterPosition() + 1);
            }

            upcomingItemsVisible = !upcomingItemsVisible;

            notifyItemChanged(upcomingItemsHeaderHolder.getAdapterPosition());
        }
    }

    public boolean areOptionsVisible() {
        return optionsVisible;
    }

    /**
     * Returns early when the value is unchanged, so repeated calls cause no refresh.
     */
    public void setOptionsVisible(boolean optionsVisible) {
        if (this.optionsVisible == optionsVisible) return;

        this.optionsVisible = optionsVisible;

        // Hiding options unchecks every row. Per-row notification is skipped because the full
        // refresh below rebinds all rows anyway.
        if (!optionsVisible) {
            setAllChecked(false, false);
        }

        notifyAllItemsChanged();
    }

    /**
     * Takes an adapter position and looks it up in the set as an absolute position.
     */
    public boolean isLayoutDetailsVisible(int position) {
        return layoutDetailsVisible.contains(getAbsolutePosition(position));
    }

    /**
     * The set stores the absolute position, but the notification uses the adapter position,
     * because that is what the RecyclerView shows.
     */
    public void setLayoutDetailsVisible(int position, boolean visible, boolean notify) {
        if (isLayoutDetailsVisible(position) == visible) return;

        // For example, with the finished section collapsed and 4 finished events, adapter position
        // 3 maps to absolute position 7.
        int absolutePosition = getAbsolutePosition(position);

        if (visible) {
            layoutDetailsVisible.add(absolutePosition);
        } else {
            layoutDetailsVisible.remove(absolutePosition);
        }

        if (notify) {
            notifyItemChanged(position);
        }
    }

    /**
     * The adapter position is converted to an absolute position before the lookup, because checked
     * stores absolute positions.
     */
    public boolean isChecked(int position) {
        position = getAbsolutePosition(position);

        return checkboxSupportEnabled && checked.contains(position);
    }

    @SuppressWarnings("RedundantIfStatement")
    public void setChecked(int position, boolean checked, boolean notify) {
        if (!checkboxSupportEnabled) return;
        if (isChecked(position) == checked) return;

        int absolutePosition = getAbsolutePosition(position);

        if (checked) {
            this.checked.add(absolutePosition);
        } else {
            this.checked.remove(absolutePosition);
        }

        // The row's own checkbox listener passes notify as false, because the box already shows
        // the new state.
        if (notify) notifyItemChanged(position);
        // The listener receives the absolute position, not the adapter position.
        if (onCheckChangedListener != null) onCheckChangedListener.onCheckChanged(absolutePosition, checked);
    }

    @SuppressWarnings({"CollectionAddAllCanBeReplacedWithConstructor", "Convert2Diamond"})
    public void setAllChecked(boolean checked, boolean notify) {
        if (!checkboxSupportEnabled) return;

        if (checked) {
            // A one-element array lets the anonymous listeners advance the counter, since captured
            // locals must be effectively final.
            final int[] absolutePosition = {0};

            if (segregation.getFinishedItems().size() > 0) {
                // skip the section header position
                absolutePosition[0]++;

                CollectionUtils.onIterator(segregation.getFinishedItems().iterator(), new CollectionUtils.OnIteratorListener<Object>() {
                    @Override
                    public boolean onIterator(Iterator<Object> iterator, Object o, int index) {
                        EventsListAdapter.this.checked.add(absolutePosition[0]++);
                        return false;
                    }
                });
            }

            if (segregation.getUpcomingItems().size() > 0) {
                // skip the section header position
                absolutePosition[0]++;

                CollectionUtils.onIterator(segregation.getUpcomingItems().iterator(), new CollectionUtils.OnIteratorListener<Object>() {
                    @Override
                    public boolean onIterator(Iterator<Object> iterator, Object o, int index) {
                        EventsListAdapter.this.checked.add(absolutePosition[0]++);
                        return false;
                    }
                });
            }
        } else {
            this.checked.clear();
        }

        if (notify) {
            notifyAllItemsChanged();
        }
    }

    /**
     * Compares the number checked with the number of events. With no events it answers false, even
     * though both counts are 0.
     */
    public boolean areAllChecked() {
        if (!checkboxSupportEnabled) return false;

        int[] total = totalChecked();

        return total[0] == total[1] && total[1] > 0;
    }

    /**
     * Returns a pair: the number of checked positions first, then the total number of events in
     * both sections.
     */
    public int[] totalChecked() {
        return new int[]{checked.size(), segregation.getFinishedItems().size() + segregation.getUpcomingItems().size()};
    }

    /**
     * Takes an absolute position, and also shifts the stored checked and detail positions.
     */
    public void deleteItem(int position) {
        deleteItem(position, true);
    }

    /**
     * Removes the element at an absolute position. The row removal is reported only when
     * getAdapterPosition maps that position to a shown row; it returns -1 for rows in a collapsed
     * section. The return value is how many absolute slots vanished. It is 2 when the event was
     * the last in its section and the header goes too, otherwise 1.
     */
    private int deleteItem(int position, boolean adjustPersistence) {
        int adapterPosition = getAdapterPosition(position);
        if (adapterPosition != -1) {
            notifyItemRemoved(adapterPosition);
        }

        // Resolves the absolute position to a header, an event or null, using the segregation's
        // layout.
        Object object = segregation.getItem(position);
        // Removes the first equal element from the adapter's list, whatever its current adapter
        // position is.
        getItems().remove(object);

        // Counts the event plus its section header. The branches below lower it to 1 when the
        // header stays.
        int toDelete = 2;

        // When the section still has events, its header is notified so its count text is redrawn.
        if (segregation.getFinishedItems().remove(object)) {
            if (segregation.getFinishedItems().size() == 0) {
                // The header of an emptied section is removed as well, so toDelete stays 2. Its
                // position is read from the list, as a cached holder may show another row by now.
                int headerPosition = getItems().indexOf(segregation.getFinishedItemsHeader());
                getItems().remove(segregation.getFinishedItemsHeader());
                notifyItemRemoved(headerPosition);
            } else {
                notifyItemChanged(getItems().indexOf(segregation.getFinishedItemsHeader()));
                toDelete--;
            }
        } else if (segregation.getUpcomingItems().remove(object)) {
            if (segregation.getUpcomingItems().size() == 0) {
                int headerPosition = getItems().indexOf(segregation.getUpcomingItemsHeader());
                getItems().remove(segregation.getUpcomingItemsHeader());
                notifyItemRemoved(headerPosition);
            } else {
                notifyItemChanged(getItems().indexOf(segregation.getUpcomingItemsHeader()));
                toDelete--;
            }
        } else {
            // When the element is in neither section list, for example a header, one slot is
            // counted.
            toDelete--;
        }

        if (adjustPersistence) {
            adjustPersistenceForDeletionOf(position, toDelete);
        }

        return toDelete;
    }

    /**
     * Does nothing without checkbox support. When every event is checked, all rows are reported
     * removed in one range, and all three segregation lists are cleared. Otherwise the checked
     * positions are deleted one by one in ascending order.
     */
    public void deleteSelectedItems() {
        if (!checkboxSupportEnabled) return;

        if (areAllChecked()) {
            layoutDetailsVisible.clear();

            notifyItemRangeRemoved(0, getItemCount());

            segregation.getAllItems().clear();
            segregation.getFinishedItems().clear();
            segregation.getUpcomingItems().clear();
        } else {
            List<Integer> list = new LinkedList<Integer>(checked);

            Collections.sort(list);

            layoutDetailsVisible.removeAll(list);

            // The offset is the total number of slots already removed. For example, with checked
            // set to 2 and 5, deleting 2 removes one slot, so 5 is then deleted as 4.
            int offset = 0;
            for (Integer position : list) {
                // Each deletion moves the surviving layoutDetailsVisible entries above it down.
                // Deleted positions were taken out of layoutDetailsVisible above, and checked is
                // cleared below.
                offset += deleteItem(position - offset, true);
            }
        }

        // The loop shifts the checked entries as it deletes them, so clearing the set at the end
        // removes the leftovers.
        checked.clear();
    }

    /**
     * Removes the deleted absolute position from both sets and lowers every greater entry by
     * deletedItems. For example, with checked set to 1, 4 and 6, deleting 4 with 1 slot leaves 1
     * and 5; with 2 slots, 6 becomes 4. Shifted values go into a separate set and are merged after
     * the walk, because a HashSet may only be changed during iteration through iterator.remove.
     */
    private void adjustPersistenceForDeletionOf(final int absolutePosition, final int deletedItems) {
        // Checked positions are only adjusted while checkbox support is on. The details set below
        // is always adjusted.
        if (checkboxSupportEnabled) {
            checked.remove(absolutePosition);

            final HashSet<Integer> checkedToAdd = new HashSet<>();

            CollectionUtils.onIterator(checked.iterator(), new CollectionUtils.OnIteratorListener<Integer>() {
                @Override
                public boolean onIterator(Iterator<Integer> iterator, Integer integer, int index) {
                    if (integer > absolutePosition) {
                        checkedToAdd.add(integer - deletedItems);
                        iterator.remove();
                    }
                    return false;
                }
            });

            checked.addAll(checkedToAdd);
        }

        // Expanded details follow the same shift as checked positions, so each expansion stays
        // with its own event.
        layoutDetailsVisible.remove(absolutePosition);

        final HashSet<Integer> layoutDetailsVisibleToAdd = new HashSet<>();

        CollectionUtils.onIterator(layoutDetailsVisible.iterator(), new CollectionUtils.OnIteratorListener<Integer>() {
            @Override
            public boolean onIterator(Iterator<Integer> iterator, Integer integer, int index) {
                if (integer > absolutePosition) {
                    layoutDetailsVisibleToAdd.add(integer - deletedItems);
                    iterator.remove();
                }
                return false;
            }
        });

        layoutDetailsVisible.addAll(layoutDetailsVisibleToAdd);
    }

    /**
     * When the finished section is collapsed, its events are missing from the list, so their count
     * is added back. Collapsing the upcoming section does not move any row above it, so only the
     * finished count is added.
     */
    private int getAbsolutePosition(int position) {
        if (finishedItemsVisible) return position;
        return position + segregation.getFinishedItems().size();
    }

    /**
     * Maps an absolute position to the row currently showing it, or to -1 when that element is
     * hidden in a collapsed section.
     */
    public int getAdapterPosition(int absolutePosition) {
        final int upcomingItemsFirstPosition = segregation.upcomingItemsFirstPosition();
        final int finishedItemsFirstPosition = segregation.finishedItemsFirstPosition();

        // With both sections expanded, absolute and adapter positions are the same.
        if (finishedItemsVisible && upcomingItemsVisible) {
            return absolutePosition;
        } else if (!upcomingItemsVisible && !finishedItemsVisible) {
            if (absolutePosition == upcomingItemsFirstPosition) {
                return finishedItemsFirstPosition != -1 ? 1 : 0;
            } else if (absolutePosition == finishedItemsFirstPosition) {
                return 0;
            } else {
                return -1;
            }
        } else if (finishedItemsVisible) {
            // With only the finished section expanded, everything up to its last event keeps its
            // index. Beyond that, only the upcoming header is shown, at the same index.
            if (absolutePosition > segregation.getFinishedItems().size()) {
                return absolutePosition == upcomingItemsFirstPosition ? upcomingItemsFirstPosition : -1;
            } else {
                return absolutePosition;
            }
        } else {
            // With only the upcoming section expanded, positions before the upcoming header map to
            // -1. Later positions move down by the finished count. For example, with 3 finished
            // events, the upcoming header at absolute 4 maps to 1.
            if (absolutePosition < upcomingItemsFirstPosition) {
                return -1;
            } else {
                return absolutePosition - segregation.getFinishedItems().size();
            }
        }
    }

    /**
     * The position passed here is absolute.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(int position, boolean isChecked);
    }

    /**
     * The position is absolute, and viewId is the id of the clicked icon, either edit or cancel.
     */
    public interface OnOptionClickListener {
        void onOptionClick(int position, int viewId);
    }

    /**
     * Unlike the other listeners, this one receives the holder's adapter position.
     */
    public interface OnParticipationStateChangedListener {
        void onParticipationStateChanged(int position, Event event, boolean isParticipating);
    }

    /**
     * Holder for a section header row. Clicking the header collapses or expands its section.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view)
        TextView textView;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.layout)
        View layout;

        HeaderHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        /**
         * header is the section's string resource id. The text shows that string followed by the
         * section's event count in parentheses, for example " (3)". The arrow icon and its
         * animation follow whether the section is expanded.
         */
        void bind(final int header) {
            int itemCount;
            boolean visible = false;

            if (header == R.string.finished) {
                itemCount = getSegregation().getFinishedItems().size();
                visible = areFinishedItemsVisible();
            } else if (header == R.string.upcoming) {
                itemCount = getSegregation().getUpcomingItems().size();
                visible = areUpcomingItemsVisible();
            } else itemCount = 0;

            // A header that matches neither section counts 0 events and shows the collapsed arrow.
            imageView.setImageResource(visible ? R.drawable.ic_keyboard_arrow_down_white_24dp : R.drawable.ic_keyboard_arrow_up_white_24dp);

            if (visible) {
                imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.turn_over_down));
            } else {
                imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.turn_over_up));
            }

            // The count is formatted with the default locale.
            textView.setText(String.format(Locale.getDefault(), "%s (%d)", textView.getContext().getString(header), itemCount));

            // The click listener is set again on every bind because recycled holders may now show
            // the other section's header.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (header == R.string.finished) {
                        toggleFinishedItems();
                    } else if (header == R.string.upcoming) {
                        toggleUpcomingItems();
                    }
                }
            });
        }
    }

    /**
     * Holder for one event row. It is its own click listener for the edit and cancel icons.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.layout_check_box)
        View layoutCheckbox;

        @BindView(R.id.check_box)
        CheckBox checkBox;

        @BindView(R.id.event_status_indicator)
        View eventStatusIndicator;

        @BindView(R.id.layout_information)
        ViewGroup layoutInformation;

        /**
         * Wraps the first child of layoutInformation. It is built once per holder and given each
         * event's data on bind.
         */
        EventLayout layoutInformationImpl;

        @BindView(R.id.layout_options)
        View layoutOptions;

        @BindView(R.id.image_view_event_edit)
        View viewEditOption;

        @BindView(R.id.image_view_event_cancel)
        ImageView viewCancelOption;

        @BindView(R.id.layout_information_overlay)
        View layoutInformationOverlay;

        @BindView(R.id.layout_participants)
        View layoutParticipants;

        @BindView(R.id.layout_participants_click)
        View layoutParticipantsClick;

        @BindView(R.id.text_view_participants_count)
        TextView textViewParticipantsCount;

        @BindView(R.id.text_view_participant_names)
        TextView textViewParticipantNames;

        @BindView(R.id.layout_participating)
        View layoutParticipating;

        @BindView(R.id.button_reconsider)
        View buttonReconsider;

        @BindView(R.id.layout_not_participating)
        View layoutNotParticipating;

        @BindView(R.id.button_participate)
        View buttonParticipate;

        @BindView(R.id.button_do_not_participate)
        View buttonDoNotParticipate;

        @BindView(R.id.check_box_is_participant)
        CheckBox checkBoxIsParticipant;

        @BindView(R.id.text_view_participant_optional)
        TextView textViewParticipantOptional;

        @BindView(R.id.text_view_event_category)
        TextView textViewEventCategory;

        @BindView(R.id.text_view_event_time)
        TextView textViewEventTime;

        @BindView(R.id.card_view_event_cost)
        View cardViewEventCost;

        @BindView(R.id.text_view_event_name)
        TextView textViewEventName;

        @BindView(R.id.text_view_event_place)
        TextView textViewEventPlace;

        @BindView(R.id.text_view_transport_info_1)
        TextView textViewTransport1;

        @BindView(R.id.text_view_transport_info_2)
        TextView textViewTransport2;

        @BindView(R.id.image_view_circle)
        ImageView imageViewCircle;

        @BindView(R.id.image_view_circle_solid)
        ImageView imageViewCircleSolid;

        @BindView(R.id.image_view_event_icon)
        ImageView imageViewEventIcon;

        @BindView(R.id.view_circle_stripe)
        View viewCircleStripe;

        @BindView(R.id.text_view_event_starts_label)
        TextView textViewStartsLabel;

        @BindView(R.id.text_view_event_ends_label)
        TextView textViewEndsLabel;

        @BindView(R.id.text_view_event_starts)
        TextView textViewStarts;

        @BindView(R.id.text_view_event_ends)
        TextView textViewEnds;

        @BindView(R.id.text_view_event_duration_label)
        TextView textViewDurationLabel;

        @BindView(R.id.text_view_event_duration)
        TextView textViewDuration;

        ItemHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            layoutInformationImpl = new EventLayout(layoutInformation.getChildAt(0));
        }

        /**
         * Fills the row for one event. The order of steps matters. The status colour is set first
         * and then overridden for cancelled events. The checkbox listener is removed before the
         * stored state is restored, so a recycled row does not report a change, and it is attached
         * again near the end.
         */
        void bind(final Event event) {
            layoutInformationImpl.setEnableDescription(true);

            // The current time is read once, so the status colour and the finished styling are
            // decided against the same instant.
            DateTime now = DateTime.now();

            // An event that ended before now is finished, and one that starts after now is
            // upcoming. Anything else has started and not yet ended, so it counts as current.
            if (event.getEnds().isBefore(now)) {
                eventStatusIndicator.setBackgroundColor(eventStatusIndicator.getResources().getColor(R.color.event_finished));
            } else if (event.getStarts().isAfter(now)) {
                eventStatusIndicator.setBackgroundColor(eventStatusIndicator.getResources().getColor(R.color.event_upcoming));
            } else {
                eventStatusIndicator.setBackgroundColor(eventStatusIndicator.getResources().getColor(R.color.event_current));
            }

            layoutInformationImpl.bind(new EventLayout.Params(getCurrentTour(), event));

            // A cancelled event gets the overlay and its own status colour. Otherwise the overlay
            // is hidden again, in case a recycled row had shown it.
            if (event.isCancelled()) {
                viewCancelOption.setImageResource(R.drawable.ic_reste_trash_test_64);
                layoutInformationOverlay.setVisibility(View.VISIBLE);
                eventStatusIndicator.setBackgroundColor(eventStatusIndicator.getResources().getColor(R.color.bpblack));
            } else {
                viewCancelOption.setImageResource(R.drawable.ic_trash_64);
                layoutInformationOverlay.setVisibility(View.GONE);
            }

            // The option icons follow options mode alone. The checkboxes also need checkbox
            // support.
            layoutOptions.setVisibility(areOptionsVisible() ? View.VISIBLE : View.GONE);

            if (checkboxSupportEnabled) {
                layoutCheckbox.setVisibility(areOptionsVisible() ? View.VISIBLE : View.GONE);

                // The listener is cleared first, so restoring the stored state does not call
                // setChecked.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(isChecked(getAdapterPosition()));
            } else {
                layoutCheckbox.setVisibility(View.GONE);
            }

            // Finished events get every text, icon and background tinted with the finished colour.
            if (event.getEnds().isBefore(now)) {
                finishEventLayout(R.color.event_finished);
            } else {
                // A recycled row that showed a finished event gets the layout's colours back. The
                // time text is coloured by the event layout itself.
                textViewEventCategory.setTextColor(textViewEventCategory.getResources().getColor(R.color.secondary_text));
                cardViewEventCost.setBackgroundColor(cardViewEventCost.getResources().getColor(R.color.accent));
                textViewEventName.setTextColor(textViewEventName.getResources().getColor(R.color.primary_text));
                textViewEventPlace.setTextColor(textViewEventPlace.getResources().getColor(R.color.secondary_text));
                textViewTransport1.setTextColor(textViewTransport1.getResources().getColor(R.color.primary_text));
                textViewTransport2.setTextColor(textViewTransport2.getResources().getColor(R.color.primary_text));
                imageViewCircle.clearColorFilter();
                imageViewCircleSolid.clearColorFilter();
                imageViewEventIcon.clearColorFilter();
                viewCircleStripe.setBackgroundColor(viewCircleStripe.getResources().getColor(R.color.primary_light));
                textViewStartsLabel.setTextColor(textViewStartsLabel.getResources().getColor(R.color.secondary_text));
                textViewEndsLabel.setTextColor(textViewEndsLabel.getResources().getColor(R.color.secondary_text));
                textViewStarts.setTextColor(textViewStarts.getResources().getColor(R.color.primary_text));
                textViewEnds.setTextColor(textViewEnds.getResources().getColor(R.color.primary_text));
                textViewDurationLabel.setTextColor(textViewDurationLabel.getResources().getColor(R.color.secondary_text));
                textViewDuration.setTextColor(textViewDuration.getResources().getColor(R.color.primary_text));
            }

            // Participant views depend on whether the event is optional, on the current user, and
            // on whether the event has ended.
            adjustParticipantsDetailsVisibility(event, true);

            if (checkboxSupportEnabled) {
                // Set only after the state is restored. It passes notify as false, since the box
                // already shows the change.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setChecked(getAdapterPosition(), isChecked, false);
                    }
                });
            }

            // The same handler serves both icons. onClick passes the clicked view's id to the
            // listener, so the listener can tell them apart.
            viewEditOption.setOnClickListener(this);
            viewCancelOption.setOnClickListener(this);
        }

        /**
         * Chooses between two views. When isCurrentUserIsPilotingCurrentTour is true, the row
         * shows a participant count that can be tapped to reveal the names. Otherwise, while an
         * optional event has not ended, it shows a checkbox for the current user's own
         * participation.
         */
        void adjustParticipantsDetailsVisibility(final Event event, boolean visibility) {
            // Only optional events get participant views; a recycled row loses those it showed.
            if (!visibility || !event.isOptional()) {
                layoutParticipants.setVisibility(View.GONE);
                layoutParticipating.setVisibility(View.GONE);
                layoutNotParticipating.setVisibility(View.GONE);
                return;
            }

            if (isCurrentUserIsPilotingCurrentTour()) {
                layoutParticipants.setVisibility(View.VISIBLE);

                // With no participants the names are hidden. Otherwise their visibility is left as
                // it was.
                if (!event.hasAnyParticipants()) {
                    textViewParticipantNames.setVisibility(View.GONE);
                }

                // Tapping toggles the list of names, but keeps it hidden while the event has no
                // participants.
                layoutParticipantsClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textViewParticipantNames.setVisibility(textViewParticipantNames.getVisibility() != View.VISIBLE && event.getParticipants().size() != 0 ? View.VISIBLE : View.GONE);
                    }
                });

                // The plural form is chosen by the participant count, which also fills the
                // placeholder. Html.fromHtml renders any markup in the resulting string.
                textViewParticipantsCount.setText(
                        Html.fromHtml(textViewParticipantNames.getContext().getResources().getQuantityString(
                                R.plurals.subscribers_attending,
                                event.getParticipants().size(),
                                event.getParticipants().size())));

                if (event.getParticipants().size() > 0) {
                    textViewParticipantNames.setText(TextUtils.join(", ", event.getParticipants()));
                } else {
                    textViewParticipantNames.setText("");
                }
            } else {
                DateTime now = DateTime.now();

                // isOptional is already true at this point because of the early return above, so
                // only the end time decides.
                if (event.isOptional() && event.getEnds().isAfter(now)) {
                    layoutNotParticipating.setVisibility(View.VISIBLE);

                    // The listener is cleared before the restore, so setting the stored state does
                    // not report a participation change.
                    checkBoxIsParticipant.setOnCheckedChangeListener(null);
                    checkBoxIsParticipant.setChecked(event.hasParticipant(getCurrentUser()));

                    if (checkBoxIsParticipant.isChecked()) {
                        textViewParticipantOptional.setText(R.string.jestes_zainteresowany);
                    } else {
                        textViewParticipantOptional.setText(R.string.wezmiesz_udzial);
                    }

                    // The listener is given the event captured at bind time and the holder's
                    // adapter position at the moment of the click.
                    checkBoxIsParticipant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (onParticipationStateChangedListener != null) {
                                onParticipationStateChangedListener.onParticipationStateChanged(getAdapterPosition(), event, isChecked);
                            }
                        }
                    });
                } else {
                    // An optional event that has already ended shows no participant views to a
                    // user who does not pilot the tour.
                    layoutParticipants.setVisibility(View.GONE);
                    layoutParticipating.setVisibility(View.GONE);
                    layoutNotParticipating.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Converts the holder's adapter position to an absolute position before passing it to the
         * listener.
         */
        @Override
        public void onClick(View v) {
            if (onOptionClickListener != null) {
                onOptionClickListener.onOptionClick(getAbsolutePosition(getAdapterPosition()), v.getId());
            }
        }

        /**
         * Gives every text, icon and background in the row one colour. For a non-finished event,
         * bind sets each of these back one by one.
         */
        public void finishEventLayout(int colorId) {
            textViewEventCategory.setTextColor(textViewEventCategory.getResources().getColor(colorId));
            textViewEventTime.setTextColor(textViewEventTime.getResources().getColor(colorId));
            cardViewEventCost.setBackgroundColor(cardViewEventCost.getResources().getColor(colorId));
            textViewEventName.setTextColor(textViewEventName.getResources().getColor(colorId));
            textViewEventPlace.setTextColor(textViewEventPlace.getResources().getColor(colorId));
            textViewTransport1.setTextColor(textViewTransport1.getResources().getColor(colorId));
            textViewTransport2.setTextColor(textViewTransport2.getResources().getColor(colorId));
            imageViewCircle.setColorFilter(imageViewCircle.getResources().getColor(colorId));
            imageViewCircleSolid.setColorFilter(imageViewCircleSolid.getResources().getColor(colorId));
            imageViewEventIcon.setColorFilter(imageViewEventIcon.getResources().getColor(colorId));
            viewCircleStripe.setBackgroundColor(viewCircleStripe.getResources().getColor(colorId));
            textViewStartsLabel.setTextColor(textViewStartsLabel.getResources().getColor(colorId));
            textViewEndsLabel.setTextColor(textViewEndsLabel.getResources().getColor(colorId));
            textViewStarts.setTextColor(textViewStarts.getResources().getColor(colorId));
            textViewEnds.setTextColor(textViewEnds.getResources().getColor(colorId));
            textViewDurationLabel.setTextColor(textViewDurationLabel.getResources().getColor(colorId));
            textViewDuration.setTextColor(textViewDuration.getResources().getColor(colorId));
        }
    }

    /**
     * Splits events by their end time, measured against the moment of construction, into finished
     * and upcoming lists. It also builds the flat list in which each section's header Integer
     * comes just before that section's first event. The position methods assume the finished
     * header and events come before the upcoming ones in the flat list. That holds when the input
     * lists finished events first.
     */
    public static class Segregation {
        /**
         * The cutoff time. An event that ends exactly at this instant is not before it, so it
         * counts as upcoming.
         */
        private DateTime date;
        private List<Object> allItems;
        private List<Object> finishedItems;
        private List<Object> upcomingItems;
        /**
         * Each header is a boxed R.string id. It stays null while its section is empty.
         */
        private Object finishedItemsHeader;
        private Object upcomingItemsHeader;

        @SuppressWarnings("Convert2Diamond")
        public Segregation(List<Event> events) {
            date = DateTime.now();
            allItems = new LinkedList<Object>();
            finishedItems = new LinkedList<Object>();
            upcomingItems = new LinkedList<Object>();

            CollectionUtils.onIterator(events.iterator(), new CollectionUtils.OnIteratorListener<Event>() {
                @Override
                public boolean onIterator(Iterator<Event> iterator, Event event, int index) {
                    if (event.getEnds().isBefore(date)) {
                        if (finishedItems.size() == 0) {
                            // The assignment sits inside add, so the header is stored and inserted
                            // only for the first event of the section.
                            allItems.add(finishedItemsHeader = R.string.finished);
                        }

                        finishedItems.add(event);
                    } else {
                        if (upcomingItems.size() == 0) {
                            allItems.add(upcomingItemsHeader = R.string.upcoming);
                        }

                        upcomingItems.add(event);
                    }

                    allItems.add(event);

                    return false;
                }
            });
        }

        public DateTime getDate() {
            return date;
        }

        public List<Object> getAllItems() {
            return allItems;
        }

        public Object getFinishedItemsHeader() {
            return finishedItemsHeader;
        }

        public Object getUpcomingItemsHeader() {
            return upcomingItemsHeader;
        }

        public List<Object> getFinishedItems() {
            return finishedItems;
        }

        public List<Object> getUpcomingItems() {
            return upcomingItems;
        }

        /**
         * Maps an absolute position to a header or an event. For example, with 2 finished and 3
         * upcoming events, 0 is the finished header, 1 and 2 are finished events, and 3 is the
         * upcoming header. Position 4 gives upcoming index (4 − 1) − 2 − 1 = 0.
         */
        public Object getItem(int position) {
            if (finishedItems.size() > 0 && upcomingItems.size() > 0) {
                if (position <= finishedItems.size()) {
                    return position == 0 ? finishedItemsHeader : finishedItems.get(position - 1);
                } else {
                    return position == upcomingItemsFirstPosition()
                            ? upcomingItemsHeader
                            : upcomingItems.get((position - 1) - finishedItems.size() - 1);
                }
            } else if (finishedItems.size() > 0) {
                if (position <= finishedItems.size()) {
                    return position == 0 ? finishedItemsHeader : finishedItems.get(position - 1);
                }
            } else if (upcomingItems.size() > 0) {
                if (position <= upcomingItems.size()) {
                    return position == 0 ? upcomingItemsHeader : upcomingItems.get(position - 1);
                }
            }

            // Returns null when both sections are empty, or when a single-section layout is asked
            // for a position past its last event.
            return null;
        }

        /**
         * The finished header is always at absolute 0 when the section exists, and this method
         * returns -1 when it is empty.
         */
        public int finishedItemsFirstPosition() {
            return finishedItems.size() == 0 ? -1 : 0;
        }

        /**
         * Returns -1 when the upcoming section is empty. Otherwise it returns 0 if there are no
         * finished events, or else the finished header plus the finished events. For example, with
         * 2 finished events the result is 3.
         */
        public int upcomingItemsFirstPosition() {
            return upcomingItems.size() == 0 ? -1 : finishedItems.size() == 0 ? 0 : finishedItems.size() + 1;
        }
    }

}
