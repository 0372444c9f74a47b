/*
 * Holds the list of forecast items read from a weather response.
 */
package pl.syranex.grupykonferencje.api.impl.dal.weather;

import java.util.List;

public class GetWeatherResponseDAL {
    @SuppressWarnings("unused")
    public List<GetWeatherResponseItemDAL> list;
}
