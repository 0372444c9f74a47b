/*
 * Converts one forecast item into a Weather model from the application's instance interface,
 * copying a date, an icon and a temperature when present.
 */
package pl.syranex.grupykonferencje.api.impl.dal.weather;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Weather;

public class GetWeatherResponseItemDAL {
    @SuppressWarnings("unused")
    public String dt_txt;
    @SuppressWarnings("unused")
    public long dt;
    @SuppressWarnings("unused")
    public MainDAL main;
    @SuppressWarnings("unused")
    public List<WeatherDAL> weather;

    /**
     * Return Weather instance from DataAccessLayer instance
     *
     * @return parsed instance
     */
    public Weather getImpl() {
        Weather result = ThisApplication.getInstance().getInstanceInterface().getWeatherInstance();
        // dt holds seconds while DateTime takes milliseconds, so 1500000000 becomes 1500000000000
        // ms, read in UTC.
        result.setDate(new DateTime(dt * 1000, DateTimeZone.UTC));
        // Only the first weather entry's icon is used; a null or empty list leaves the icon unset,
        // as a null main leaves the temperature unset.
        if(weather != null && weather.size() > 0) {
            result.setIcon(weather.get(0).icon);
        }
        if(main != null) {
            result.setTemp(main.temp);
        }

        return result;
    }
}
