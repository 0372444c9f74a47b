package pl.syranex.grupykonferencje.database.impl.serializers;

import com.activeandroid.serializer.TypeSerializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Stores a DateTime as one string column, "ISO-8601 instant and offset, a space, the zone id",
 * for example "2026-07-01T10:00:00.000+02:00 Europe/Warsaw", and reads it back in that zone. The
 * zone is kept because the app shows event times in the event's own zone.
 */
public class DateTimeSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return DateTime.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        if (data == null) {
            return null;
        }
        DateTime dateTime = (DateTime) data;
        return dateTime.toString() + " " + dateTime.getZone().getID();
    }

    @Override
    public DateTime deserialize(Object data) {
        if (data == null) {
            return null;
        }
        String[] parts = ((String) data).split(" ");
        return new DateTime(parts[0], DateTimeZone.forID(parts[1]));
    }
}
