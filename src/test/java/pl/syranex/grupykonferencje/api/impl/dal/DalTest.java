/*
 * Checks the conversion rules of the wire-form classes DateDAL, BaseDAL, WorkScheduleDAL and
 * HotelDAL directly, with no server. Each test builds its input by hand, converts one way or both
 * and compares, so a failure points at one rule.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.DateDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.WorkScheduleDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Event;
import pl.syranex.grupykonferencje.models.WorkSchedule;

/** The wire forms' rules that the stored tour rests on. */
@RunWith(RobolectricTestRunner.class)
public class DalTest {

    @Test
    public void datesKeepTheirZoneBothWays() {
        DateTime meeting = new DateTime(2027, 7, 1, 9, 30, DateTimeZone.forID("Atlantic/Madeira"));
        DateDAL wire = DateDAL.fromDateTime(meeting);

        // The wire string is day-month-year with a "T" and no zone, yet getDateTime returns an
        // equal Madeira time, so DateDAL keeps the zone apart from the string.
        assertEquals("01-07-2027T09:30:00", wire.dateTime);
        assertEquals(meeting, wire.getDateTime());
        // With no zone given, parsing falls back to UTC, and a null date converts to null.
        assertEquals(DateTimeZone.UTC, DateDAL.toDateTime("01-07-2027T09:30:00", null).getZone());
        assertNull(DateDAL.fromDateTime(null));

        Event edited = ThisApplication.getInstance().getInstanceInterface().getEventInstance();
        edited.setUpdated(new DateTime(2027, 1, 10, 10, 0, DateTimeZone.forID("Europe/Warsaw")));
        BaseDAL sent = new BaseDAL();
        sent.setFromBase(edited);
        // Only the instant is compared: the Warsaw time must arrive as the same moment.
        assertEquals(edited.getUpdated().getMillis(), sent.getUpdated().getMillis());
    }

    @Test
    public void dutyHoursParseOrMarkTheDayFree() {
        // "8:05" gives hour then minute, 8 and 5; "8", with no minute part, gives null.
        assertArrayEquals(new int[]{8, 5}, WorkScheduleDAL.extractHourMinute("8:05"));
        assertNull(WorkScheduleDAL.extractHourMinute("8"));
        WorkScheduleDAL free = new WorkScheduleDAL();
        free.dayNumber = 4;
        free.start = "9:30";

        // With only a start set, the start hour is read as 9 and the end hour comes back as -1,
        // which the test name calls a free day.
        WorkSchedule schedule = free.getImpl();

        assertEquals(9, schedule.getStartsHour());
        assertEquals(-1, schedule.getEndsHour());
    }

    @Test
    public void languageCodeNeedsBothParts() {
        // Exactly two dash-separated parts make a Locale; a missing country or a third part gives
        // null.
        assertEquals(new Locale("pl", "PL"), BaseDAL.toLocale("pl-PL"));
        assertNull(BaseDAL.toLocale("pl-"));
        assertNull(BaseDAL.toLocale("pl-PL-x"));
    }

    @Test
    public void hotelRatingOverTenIsInTenths() {
        HotelDAL hotel = new HotelDAL();
        hotel.hotelRate = 45d;
        // 45 is read as tenths, giving 4.5, while 4 passes through unchanged.
        assertEquals(4.5, hotel.getImpl().getRating(), 0);
        hotel.hotelRate = 4d;
        assertEquals(4, hotel.getImpl().getRating(), 0);
    }
}
