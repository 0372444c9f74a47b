/*
 * List response typed to Weather, exposing a HashSet and an int total.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Weather;

public interface GetWeatherResponse extends GetListResponse<Weather> {
}
