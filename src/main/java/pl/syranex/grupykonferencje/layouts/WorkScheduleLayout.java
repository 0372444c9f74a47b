/*
 * Shows one work schedule entry: its start and end times, the tour day it falls on and, for the
 * user piloting the current tour, the tour's time zone id. bind chooses among three cases. When
 * noSchedule is set, it shows placeholders and no day. When there is no schedule or the start hour
 * is -1, it shows placeholder times. Otherwise it shows a real schedule, whose times are formatted
 * through DateTimeUtils.normalize. The day label is filled from the schedule's day number whenever
 * a schedule is present and noSchedule is false.
 */
package pl.syranex.grupykonferencje.layouts;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.layouts.base.BaseLayout;
import pl.syranex.grupykonferencje.models.Tour;
import pl.syranex.grupykonferencje.models.WorkSchedule;
import pl.syranex.grupykonferencje.utils.DateTimeUtils;

public class WorkScheduleLayout extends BaseLayout<WorkScheduleLayout.Params> {
    DateTime dateTourStart;

    //
    // data
    //

    public static class Params{
        private WorkSchedule workSchedule;
        private Tour tour;
        private boolean noSchedule=false;

        public Params(WorkSchedule workSchedule, Tour tour, boolean noSchedule) {
            this.workSchedule = workSchedule;
            this.tour = tour;
            this.noSchedule = noSchedule;
        }
    }

    //
    // views
    //

    @BindView(R.id.text_view_work_starts)
    public TextView textViewWorkStarts;

    @BindView(R.id.text_view_work_day)
    public TextView textViewWorkDay;

    @BindView(R.id.text_view_work_ends)
    public TextView textViewWorkEnds;

    @BindView(R.id.time_zone_info)
    public TextView textViewTimeZone;

    //
    // formatters
    //


    private static final DateTimeFormatter DTF_TIME = DateTimeFormat.forPattern("H:mm");
    private static final DateTimeFormatter DTF_DAY = DateTimeFormat.forPattern("EEE");
    private static final DateTimeFormatter DTF_DAY_NUMB = DateTimeFormat.forPattern("EEE dd.MM");

    //
    // layout
    //

    public WorkScheduleLayout(View view) {
        super(view);
    }

    @Override
    public void bind(Params param) {
        // The time zone id is taken from the tour's start date-time and shown only when the
        // current user pilots the current tour and the id is non-empty.
        if(ThisApplication.getInstance().isCurrentUserPilotingCurrentTour()){
            String timeZone = param.tour.getStarts().getZone().getID();

            if(!TextUtils.isEmpty(timeZone)){
                textViewTimeZone.setVisibility(View.VISIBLE);
                textViewTimeZone.setText(timeZone);
            }


        }


        if(param.noSchedule==false) {
            // A start hour of -1 marks an entry without times. The end is not checked separately,
            // so both labels fall back to -:- together.
            if(param.workSchedule != null && param.workSchedule.getStartsHour() != -1) {

                // Hours and minutes go through normalize with different flags, then are joined as
                // hour:minute.
                textViewWorkStarts.setText(String.format(Locale.getDefault(), "%s:%s", DateTimeUtils.normalize(param.workSchedule.getStartsHour(), false), DateTimeUtils.normalize(param.workSchedule.getStartsMinute(), true)));
                textViewWorkEnds.setText(String.format(Locale.getDefault(), "%s:%s", DateTimeUtils.normalize(param.workSchedule.getEndsHour(), false), DateTimeUtils.normalize(param.workSchedule.getEndsMinute(), true)));

            }
            else
            {
                textViewWorkStarts.setText("-:-");
                textViewWorkEnds.setText("-:-");
            }
            // Day number 0 is the tour's first day. For example, number 2 on a tour starting
            // Monday gives Wednesday. Without a schedule the day stays empty.
            if (param.workSchedule != null) {
                DateTime dateTourStart = param.tour.getStarts().plusDays(param.workSchedule.getDayNumber());
                // The pattern prints the abbreviated weekday name followed by day and month, in
                // the default locale's language.
                textViewWorkDay.setText(DTF_DAY_NUMB.print(dateTourStart).replace("[.]$"," "));
            } else {
                textViewWorkDay.setText("");
            }
        }
        else
        {
            // noSchedule overrides any schedule passed in, so placeholders are shown even when
            // workSchedule holds times.
            textViewWorkStarts.setText("-:-");
            textViewWorkEnds.setText("-:-");
            textViewWorkDay.setText("");

        }
    }


}
