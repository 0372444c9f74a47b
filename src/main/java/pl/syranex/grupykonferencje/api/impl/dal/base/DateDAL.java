package pl.syranex.grupykonferencje.api.impl.dal.base;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Carries a date-time string and its zone id. Both conversions use the pattern
 * dd-MM-yyyy'T'HH:mm:ss.
 */
public class DateDAL {
    /**
     * Date-time string from server
     */
    @SuppressWarnings("unused")
    public String dateTime;
    /**
     * TimeZoneId required to parse dateTime
     */
    @SuppressWarnings("unused")
    public String timeZoneId;

    /**
     * Transforms dateTime and timeZoneId to DateTime obj
     * @return date transformed using internal dateTime and timeZoneId values
     */
    public DateTime getDateTime() {
        return toDateTime(dateTime, timeZoneId);
    }

    /**
     * Transforms date string in format dd-MM-yyyy'T'HH:mm:ss with timeZoneId e.g. Europe/Warsaw
     * @param dateTime date and time as string
     * @param timeZoneId time zone id value, UTC is used when empty
     * @return transformed dateTime or null if dateTime is empty
     */
    public static DateTime toDateTime(String dateTime, String timeZoneId) {
        if(TextUtils.isEmpty(dateTime)) {
            return null;
        }
        // With no zone id, the text is read as UTC time.
        if(TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = DateTimeZone.UTC.getID();
        }
        // Text that does not match the pattern, or an unknown zone id, throws
        // IllegalArgumentException. Null is returned only for empty text.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-MM-yyyy'T'HH:mm:ss").withZone(DateTimeZone.forID(timeZoneId));
        return formatter.parseDateTime(dateTime);
    }

    /**
     * Parses date time to string for request
     * @param dateTime to parse to date string
     * @return date string in format dd-MM-yyyy'T'HH:mm:ss and string representation of timezone
     */
    public static String[] toDateString(DateTime dateTime) {
        if(dateTime == null) {
            return null;
        }
        // Printing in the value's own zone keeps the wall-clock time. For example, 09:30 in
        // Europe/Warsaw prints as "...T09:30:00" alongside "Europe/Warsaw".
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-MM-yyyy'T'HH:mm:ss").withZone(DateTimeZone.forID(dateTime.getZone().getID()));
        return new String[] { formatter.print(dateTime), dateTime.getZone().getID() };
    }

    /**
     * Gets dateDAL resulting for date time in dateTime
     * @param dateTime to parse to result
     * @return parsed dateDAL instance
     */
    public static DateDAL fromDateTime(DateTime dateTime) {
        // A null date gives a null DAL, never an empty one.
        String[] dateStrings = toDateString(dateTime);
        if(dateStrings == null) {
            return null;
        }
        DateDAL result = new DateDAL();
        result.dateTime = dateStrings[0];
        result.timeZoneId = dateStrings[1];

        return result;
    }
}
