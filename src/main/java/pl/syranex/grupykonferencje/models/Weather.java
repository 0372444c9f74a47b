package pl.syranex.grupykonferencje.models;

import org.joda.time.DateTime;

/**
 * One forecast entry for a tour. Entries compare by date.
 */
public interface Weather extends Comparable<Weather> {
    DateTime getDate();
    void setDate(DateTime date);
    double getTemp();
    void setTemp(double temp);
    String getIcon();
    void setIcon(String icon);
    String getTourServerId();
    void setTourServerId(String tourServerId);
    int getDrawableIcon();
}
