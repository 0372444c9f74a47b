/*
 * Holds the working hours for one numbered tour day as separate start and end hour and minute
 * columns. setOnDate applies those times to a date and setFromDate reads them from one, so one
 * schedule fits any calendar day. compareTo sorts schedules by day number. TourImpl picks a
 * schedule for today by its day number, counting the tour's start day as 1.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.models.WorkSchedule;

@Table(name = WorkScheduleImpl.TABLE)
public class WorkScheduleImpl extends Model implements WorkSchedule {
    public static final String TABLE = "workSchedules";
    public static final String DAY_NUMBER = "dayNumber";
    public static final String STARTS_HOUR = "startsHour";
    public static final String STARTS_MINUTE = "startsMinute";
    public static final String ENDS_HOUR = "endsHour";
    public static final String ENDS_MINUTE = "endsMinute";

    /**
     * Day within the tour, where TourImpl.getWorkSchedulesForToDay counts the start day as 1.
     */
    @Column(name = DAY_NUMBER)
    private int dayNumber;

    @Column(name = STARTS_HOUR)
    private int startsHour;

    @Column(name = STARTS_MINUTE)
    private int startsMinute;

    @Column(name = ENDS_HOUR)
    private int endsHour;

    @Column(name = ENDS_MINUTE)
    private int endsMinute;

    @Override
    public int getDayNumber() {
        return dayNumber;
    }

    @Override
    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    @Override
    public int getStartsHour() {
        return startsHour;
    }

    @Override
    public void setStartsHour(int startsHour) {
        this.startsHour = startsHour;
    }

    @Override
    public int getStartsMinute() {
        return startsMinute;
    }

    @Override
    public void setStartsMinute(int startsMinute) {
        this.startsMinute = startsMinute;
    }

    @Override
    public int getEndsHour() {
        return endsHour;
    }

    @Override
    public void setEndsHour(int endsHour) {
        this.endsHour = endsHour;
    }

    @Override
    public int getEndsMinute() {
        return endsMinute;
    }

    @Override
    public void setEndsMinute(int endsMinute) {
        this.endsMinute = endsMinute;
    }

    /**
     * Returns a copy of date (now if null) with the hour and minute set to the start or end time;
     * seconds and millis are kept from date. For example, a start of 8:30 applied to 14:05:17
     * gives 08:30:17 on the same day. Joda's setCopy rejects hours outside 0 to 23, so stored
     * values must be in that range.
     */
    @Override
    public DateTime setOnDate(boolean starts, DateTime date) {
        if(date == null) date = DateTime.now();
        return starts ? (
                date.hourOfDay().setCopy(getStartsHour())
                        .minuteOfHour().setCopy(getStartsMinute())
        ) : (
                date.hourOfDay().setCopy(getEndsHour())
                        .minuteOfHour().setCopy(getEndsMinute())
        );
    }

    /**
     * Inverse of setOnDate: copies the hour and minute of date (now if null) into the start or end
     * fields, drops the seconds, and returns the date it used.
     */
    @Override
    public DateTime setFromDate(boolean starts, DateTime date) {
        if(date == null) date = DateTime.now();
        if(starts) {
            setStartsHour(date.getHourOfDay());
            setStartsMinute(date.getMinuteOfHour());
        } else {
            setEndsHour(date.getHourOfDay());
            setEndsMinute(date.getMinuteOfHour());
        }
        return date;
    }

    @Override
    public int compareTo(WorkSchedule another) {
        // Sorts schedules by day number, lowest first.
        return Integer.valueOf(getDayNumber()).compareTo(another.getDayNumber());
    }
}
