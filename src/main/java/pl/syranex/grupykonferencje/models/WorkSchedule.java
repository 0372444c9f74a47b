package pl.syranex.grupykonferencje.models;

import org.joda.time.DateTime;

/**
 * The pilot's duty hours on one tour day (day 1 is the start day); -1 hours mean no duty.
 * Schedules compare by day number.
 */
public interface WorkSchedule extends Comparable<WorkSchedule> {
    int getDayNumber();
    void setDayNumber(int dayNumber);
    int getStartsHour();
    void setStartsHour(int startsHour);
    int getStartsMinute();
    void setStartsMinute(int startsMinute);
    int getEndsHour();
    void setEndsHour(int endsHour);
    int getEndsMinute();
    void setEndsMinute(int endsMinute);
    DateTime setOnDate(boolean starts, DateTime date);
    DateTime setFromDate(boolean starts, DateTime date);
}
