package pl.syranex.grupykonferencje.api.impl.dal.base;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.WorkSchedule;

public class WorkScheduleDAL {
    @SuppressWarnings("unused")
    public int dayNumber;
    /**
     * Start time in format hh:mm
     */
    @SuppressWarnings("unused")
    public String start;
    /**
     * End time in format hh:mm
     */
    @SuppressWarnings("unused")
    public String end;

    /**
     * Return WorkSchedule instance from DataAccessLayer instance
     *
     * @return parsed instance
     */
    public WorkSchedule getImpl() {
        WorkSchedule workSchedule = ThisApplication.getInstance().getInstanceInterface().getWorkScheduleInstance();
        workSchedule.setDayNumber(dayNumber);

        int[] startHourMinute = extractHourMinute(start);
        if(startHourMinute != null) {
            workSchedule.setStartsHour(startHourMinute[0]);
            workSchedule.setStartsMinute(startHourMinute[1]);
        } else {
            // -1 for hour and minute marks a start time that was missing or could not be parsed.
            workSchedule.setStartsHour(-1);
            workSchedule.setStartsMinute(-1);
        }

        int[] endHourMinute = extractHourMinute(end);
        if(endHourMinute != null) {
            workSchedule.setEndsHour(endHourMinute[0]);
            workSchedule.setEndsMinute(endHourMinute[1]);
        } else {
            // -1 for hour and minute marks an end time that was missing or could not be parsed.
            workSchedule.setEndsHour(-1);
            workSchedule.setEndsMinute(-1);
        }

        return workSchedule;
    }

    /**
     * Extracts hour and minute from string in format "hh:mm"
     * @param hourMinuteString string in format "hh:mm"
     * @return table with values parsed to int { hour, minute } if any of ints couldn't be parsed null is returned
     */
    public static int[] extractHourMinute(String hourMinuteString) {
        // Any failure returns null, including null input, a missing colon or a non-numeric part.
        // "8:05" gives {8, 5} and "8:05:30" also gives {8, 5}. There is no range check, so "25:99"
        // gives {25, 99}.
        try {
            String[] hourMinuteAsString = hourMinuteString.split(":");
            return new int[]{Integer.parseInt(hourMinuteAsString[0]), Integer.parseInt(hourMinuteAsString[1])};
        } catch (Exception ex) {
            //ignore the error
        }
        return null;
    }
}
