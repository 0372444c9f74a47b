/*
 * Holds one weather entry's id, main, description and icon; GetWeatherResponseItemDAL reads its
 * icon.
 */
package pl.syranex.grupykonferencje.api.impl.dal.weather;

public class WeatherDAL {
    @SuppressWarnings("unused")
    public int id;

    @SuppressWarnings("unused")
    public String main;

    @SuppressWarnings("unused")
    public String description;

    @SuppressWarnings("unused")
    public String icon;
}
