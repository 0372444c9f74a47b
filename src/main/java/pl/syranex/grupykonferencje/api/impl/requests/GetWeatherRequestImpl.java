package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetWeatherRequest;

/**
 * Implementation of request to get the forecast for a tour's place
 */
public class GetWeatherRequestImpl extends RequestImpl implements GetWeatherRequest {
    /**
     * Unique id of tour the forecast is stored for
     */
    private String tourServerId;
    private double latitude;
    private double longitude;

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
