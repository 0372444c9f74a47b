/*
 * Unpaged request combining a tour server id with latitude and longitude as primitive doubles,
 * which cannot be null.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetWeatherRequest extends Request {

    String getTourServerId();

    void setTourServerId(String tourServerId);

    double getLatitude();

    void setLatitude(double latitude);

    double getLongitude();

    void setLongitude(double longitude);
}
