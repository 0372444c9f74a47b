package pl.syranex.grupykonferencje.api.impl.dal.base;

import android.text.TextUtils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * Base DAL for models derived from base model
 */
public class BaseDAL {
    /**
     * Server side unique object identifier
     */
    @SuppressWarnings("unused")
    public String id;
    /**
     * Language code in format xx-YY - see toLocale(String code) and toLocaleString(Locale)
     */
    @SuppressWarnings("unused")
    public String languageCode;

    /**
     * Date and time to check if local database should be synchronized with server
     */
    @SuppressWarnings("unused")
    public String updated;

    /**
     * Should return updated date
     * @return parsed date or null if updated is empty
     */
    public DateTime getUpdated() {
        // The zone is passed as null, so the stored text is always read as UTC. This DAL keeps no
        // zone id of its own.
        return DateDAL.toDateTime(this.updated, null);
    }

    /**
     * Should return language code as Locale
     * @return translated locale or null if locale couldn't be parsed
     */
    public Locale getLocale() {
        return toLocale(this.languageCode);
    }

    /**
     * Set base obj on BaseModel implementation
     * @param baseModel object to store object model data
     */
    public void setOnBase(BaseModel baseModel) {
        baseModel.setServerId(this.id);
        Locale locale = this.getLocale();
        // A missing or malformed language code falls back to the device default locale, so the
        // model always gets a locale.
        if(locale == null) {
            locale = Locale.getDefault();
        }
        baseModel.setLocale(locale);
        DateTime updated = this.getUpdated();
        // A missing updated date is stamped with the current time, so the object looks freshly
        // updated.
        if(updated == null) {
            updated = DateTime.now();
        }
        baseModel.setUpdated(updated);
    }

    /**
     * Sets fields from base model
     * @param baseModel model with data to insert to object
     */
    public void setFromBase(BaseModel baseModel) {
        this.id = baseModel.getServerId();
        this.languageCode = toLocaleString(baseModel.getLocale());
        // Only the formatted text at index 0 is kept, so the time is printed in UTC, the zone
        // getUpdated reads it in. For example, 10:00 in Europe/Warsaw in winter is kept as 09:00.
        String[] dateTime = DateDAL.toDateString(baseModel.getUpdated() != null ? baseModel.getUpdated().withZone(DateTimeZone.UTC) : null);
        updated = dateTime != null ? dateTime[0] : null;
    }

    /**
     * Converts language code in format xx-YY to locale
     * @param code language code in format xx-YY
     * @return translated locale
     */
    public static Locale toLocale(String code) {
        if(code != null) {
            String[] localeSplit = code.split("-");
            // This needs exactly two non-empty parts. "pl-PL" gives a locale, while "pl", "pl-"
            // and "pl-PL-x" all give null.
            if(localeSplit.length == 2 && !TextUtils.isEmpty(localeSplit[0]) && !TextUtils.isEmpty(localeSplit[1])) {
                return new Locale(localeSplit[0], localeSplit[1]);
            }
        }
        return null;
    }

    /**
     * Convert locale to formatted string
     * @param locale to parse to string representation
     * @return string representation xx-YY or null
     */
    public static String toLocaleString(Locale locale) {
        if(locale != null) {
            // A locale with no country gives "xx-", which toLocale reads back as null.
            return locale.getLanguage() + "-" + locale.getCountry();
        }
        return null;
    }
}
