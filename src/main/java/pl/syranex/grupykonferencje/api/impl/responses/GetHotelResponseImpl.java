/*
 * Mutable holder for a single Hotel on top of ResponseImpl; getHotel returns the stored reference
 * unchanged, or null before setHotel is called.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetHotelResponse;
import pl.syranex.grupykonferencje.models.Hotel;

public class GetHotelResponseImpl extends ResponseImpl implements GetHotelResponse {

    private Hotel hotel;

    @Override
    public Hotel getHotel() {
        return this.hotel;
    }

    @Override
    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

}
