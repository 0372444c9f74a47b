package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetHotelRequest;

/**
 * Implementation of request to get hotel instance
 */
public class GetHotelRequestImpl extends RequestImpl implements GetHotelRequest {
    /**
     * Unique server id of hotel
     */
    private String hotelServerId;

    /**
     * The hotel id is stored unchecked and stays null until set.
     */
    @Override
    public String getHotelServerId() {
        return hotelServerId;
    }

    @Override
    public void setHotelServerId(String hotelServerId) {
        this.hotelServerId = hotelServerId;
    }
}
