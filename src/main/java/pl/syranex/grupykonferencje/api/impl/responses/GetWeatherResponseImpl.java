/*
 * Fixes GetListResponseImpl to Weather, giving a HashSet of weather entries and an int total.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetWeatherResponse;
import pl.syranex.grupykonferencje.models.Weather;

public class GetWeatherResponseImpl extends GetListResponseImpl<Weather> implements GetWeatherResponse {
}
