/*
 * Lists one row per calendar day of a tour, from its start date through its end date, each paired
 * with that day's working hours. Segregation builds both structures up front: the day DateTimes
 * become the adapter's items, and a map keyed by zero-based day index holds a WorkSchedule per
 * day. In that map, -1 in the time fields marks a day with no hours. The adapter position is used
 * directly as the map key, so items and schedules must stay aligned index for index. Tapping a row
 * or its "select" label passes the day and its schedule to the listener. Tapping "clear" resets
 * that schedule to -1 and redraws the row.
 */
package pl.syranex.grupykonferencje.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.DurationFieldType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.adapters.base.RecyclerViewAdapter;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.utils.CollectionUtils;
import pl.syranex.grupykonferencje.utils.DateTimeUtils;

public class WorkScheduleAdapter extends RecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Prints the abbreviated weekday, day of month, abbreviated month and year, using the device's
     * default time zone as read when the class loads.
     */
    private static final DateTimeFormatter DTF_DATE = DateTimeFormat.forPattern("EE d MMM yyyy").withZone(DateTimeZone.getDefault());
    private Segregation segregation;
    private OnItemClickListener onItemClickListener;

    private WorkScheduleAdapter(Segregation segregation) {
        // The base class keeps this same list instance, so the rows shown are exactly the days
        // Segregation produced.
        super(segregation.getItems());
        this.segregation = segregation;
    }

    public static WorkScheduleAdapter createInstance(Tour tour) {
        return new WorkScheduleAdapter(new Segregation(tour));
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_schedule_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;

        // The position doubles as the day index key, which holds because Segregation adds one item
        // and one map entry per loop pass with the same counter.
        h.bind((DateTime) getItem(position), segregation.getSchedules().get(position));
    }

    public Segregation getSegregation() {
        return segregation;
    }

    public interface OnItemClickListener {
        /**
         * The adapter passes the same adapter position as both listPosition and position.
         */
        void onItemClick(int listPosition, int position, DateTime day, WorkSchedule workSchedule);
    }

    public static class Segregation {
        private HashMap<Integer, WorkSchedule> schedules = new HashMap<>();
        private List<Object> items = new LinkedList<>();

        public Segregation(Tour tour) {
            // Each tour schedule's day number and four time fields are copied into an object
            // obtained from the application's instance interface, and later matching and clearing
            // work on these objects.
            final HashSet<WorkSchedule> tourWorkSchedules = new HashSet<>();

            CollectionUtils.onIterator(tour.getWorkSchedules().iterator(), new CollectionUtils.OnIteratorListener<WorkSchedule>() {
                @Override
                public boolean onIterator(Iterator<WorkSchedule> iterator, WorkSchedule item, int position) {
                    WorkSchedule schedule = ThisApplication.getInstance().getInstanceInterface().getWorkScheduleInstance();
                    schedule.setDayNumber(item.getDayNumber());
                    schedule.setEndsMinute(item.getEndsMinute());
                    schedule.setEndsHour(item.getEndsHour());
                    schedule.setStartsHour(item.getStartsHour());
                    schedule.setStartsMinute(item.getStartsMinute());
                    tourWorkSchedules.add(schedule);

                    return false;
                }
            });

            DateTime currentDay = null;
            int day = 0;

            // The first pass takes the start date as is, and each later pass adds one day. For a
            // tour from 30 March to 1 April, this yields three items with day indexes 0, 1 and 2.
            // If the end lies before the start, the start day is still listed once, because the
            // first pass is never checked.
            while (true) {
                if (currentDay == null) {
                    currentDay = tour.getStarts();
                } else {
                    currentDay = currentDay.withFieldAdded(DurationFieldType.days(), 1);

                    // The test compares year and then day of year, so the time of day is ignored
                    // and the end date itself is always included.
                    if (currentDay.year().get() > tour.getEnds().year().get()
                            || currentDay.year().get() == tour.getEnds().year().get() && currentDay.dayOfYear().get() > tour.getEnds().dayOfYear().get()) {
                        break;
                    }
                }

                items.add(currentDay);

                WorkSchedule workSchedule = null;

                // This picks the first copy in set iteration order whose day number matches and
                // removes it. If two copies share a day number, only one is used, and copies
                // numbered beyond the last day are never used.
                for (Iterator<WorkSchedule> iterator = tourWorkSchedules.iterator(); iterator.hasNext(); ) {
                    WorkSchedule s = iterator.next();
                    if (s.getDayNumber() == day) {
                        iterator.remove();
                        workSchedule = s;

                        break;
                    }
                }

                // Days without hours get an entry with all four time fields at -1, so every index
                // from 0 to the last day has a map entry.
                if (workSchedule == null) {
                    workSchedule = ThisApplication.getInstance().getInstanceInterface().getWorkScheduleInstance();
                    workSchedule.setDayNumber(day);
                    workSchedule.setEndsMinute(-1);
                    workSchedule.setEndsHour(-1);
                    workSchedule.setStartsHour(-1);
                    workSchedule.setStartsMinute(-1);

                    tourWorkSchedules.add(workSchedule);
                }

                schedules.put(day, workSchedule);

                day++;
            }
        }

        public HashMap<Integer, WorkSchedule> getSchedules() {
            return schedules;
        }

        public List<Object> getItems() {
            return items;
        }
    }

    /**
     * The holder is an inner class, so it reads the adapter's listener, segregation and items
     * directly.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.layout_main)
        View layoutMain;

        @BindView(R.id.text_view_day)
        TextView textViewDay;

        @BindView(R.id.text_view_date)
        TextView textViewDate;

        @BindView(R.id.text_view_period)
        TextView textViewPeriod;

        @BindView(R.id.text_view_work_schedule)
        TextView textViewWorkSchedule;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            layoutMain.setOnClickListener(this);
        }

        void bind(DateTime day, final WorkSchedule schedule) {
            // The day label comes from the adapter position, so position 0 shows day 1.
            textViewDay.setText(textViewDay.getContext().getString(R.string.dzien_x, getAdapterPosition() + 1));
            textViewDate.setText(DTF_DATE.print(day));

            // Only startsHour is checked to choose the empty state, and a missing map entry is
            // treated the same way.
            if (schedule == null || schedule.getStartsHour() == -1) {
                textViewPeriod.setTextColor(textViewDate.getResources().getColor(R.color.primary));
                textViewDate.setTextColor(textViewDate.getResources().getColor(R.color.secondary_text));
                textViewDate.setTypeface(Typeface.DEFAULT_BOLD);
                textViewPeriod.setText(R.string.brak);
                textViewWorkSchedule.setText(R.string.wybierz);
                // Tag true marks the label as "select", and tag false marks it as "clear". The
                // click handler below reads this tag.
                textViewWorkSchedule.setTag(true);
            } else {
                // The four time fields are each passed through DateTimeUtils.normalize, with the
                // second argument true for minutes, and joined as "start - end".
                textViewPeriod.setText(String.format(Locale.getDefault(), "%s:%s - %s:%s",
                        DateTimeUtils.normalize(schedule.getStartsHour(), false),
                        DateTimeUtils.normalize(schedule.getStartsMinute(), true),
                        DateTimeUtils.normalize(schedule.getEndsHour(), false),
                        DateTimeUtils.normalize(schedule.getEndsMinute(), true)));

                textViewPeriod.setTextColor(textViewDate.getResources().getColor(R.color.primary_text));
                textViewDate.setTextColor(textViewDate.getResources().getColor(R.color.primary_text));
                textViewDate.setTypeface(Typeface.DEFAULT);
                textViewWorkSchedule.setText(R.string.wyczysc);
                textViewWorkSchedule.setTag(false);
            }

            // A new listener is set on every bind, replacing the one from the row this recycled
            // view showed before, and it captures this row's schedule.
            textViewWorkSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In "select" mode the tap behaves like a row tap. Otherwise, the map's
                    // schedule object is reset to -1 in place, and notifyItemChanged rebinds the
                    // row in its empty state.
                    if (v.getTag() != null && (Boolean) v.getTag()) {
                        ItemHolder.this.onClick(v);
                    } else {
                        schedule.setStartsHour(-1);
                        schedule.setStartsMinute(-1);
                        schedule.setEndsMinute(-1);
                        schedule.setEndsHour(-1);
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The day and the schedule are both looked up with the current adapter position,
                // so they always refer to the same row.
                onItemClickListener.onItemClick(getAdapterPosition(), getAdapterPosition(), (DateTime) getItem(getAdapterPosition()), segregation.getSchedules().get(getAdapterPosition()));
            }
        }
    }
}
