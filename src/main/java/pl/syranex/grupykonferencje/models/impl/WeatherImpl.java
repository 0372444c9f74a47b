/*
 * Stores one weather reading for a tour: a date, a temperature, an icon code and the tour's server
 * id. getDrawableIcon picks a drawable from the first two characters of the icon code. compareTo
 * orders readings by date, so a list of them can be sorted in time order.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.models.Weather;

@Table(name = WeatherImpl.TABLE)
public class WeatherImpl extends Model implements Weather {
    public static final String TABLE = "weather";
    public static final String TOUR_SERVER_ID = "tourServerId";
    public static final String DATE = "date";
    public static final String TEMP = "temp";
    public static final String ICON = "icon";

    @Column(name = DATE)
    private DateTime date;

    @Column(name = TEMP)
    private double temp;

    @Column(name = ICON)
    private String icon;

    @Column(name = TOUR_SERVER_ID)
    private String tourServerId;

    @Override
    public DateTime getDate() {
        return date;
    }

    @Override
    public void setDate(DateTime date) {
        this.date = date;
    }

    @Override
    public double getTemp() {
        return temp;
    }

    @Override
    public void setTemp(double temp) {
        this.temp = temp;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    /**
     * Checks the prefixes in order and falls back to slonce when icon is null or matches none. For
     * example "10n" starts with "10" and gives deszcz, while "01d" gives slonce.
     */
    @Override
    public int getDrawableIcon() {
        if(icon != null) {
            if(icon.startsWith("02")) return R.drawable.zachm_cz;
            if(icon.startsWith("03") || icon.startsWith("04") || icon.startsWith("50")) return R.drawable.zachm_cal;
            if(icon.startsWith("09") || icon.startsWith("10")) return R.drawable.deszcz;
            if(icon.startsWith("11")) return R.drawable.burza;
            if(icon.startsWith("13")) return R.drawable.snieg;
        }
        return R.drawable.slonce;
    }

    @Override
    public int compareTo(Weather another) {
        // Orders readings by date, earliest first, using Joda's instant comparison.
        return getDate().compareTo(another.getDate());
    }

    @Override
    public String toString() {
        // Debug text made of the date and the temperature.
        return date + " temp=" + temp;
    }
}
