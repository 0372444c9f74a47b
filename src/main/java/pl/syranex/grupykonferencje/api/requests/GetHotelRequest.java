/*
 * Single-item request that names one hotel by its server id string.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetHotelRequest extends Request {

    String getHotelServerId();

    void setHotelServerId(String hotelServerId);

}
