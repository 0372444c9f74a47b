/*
 * Response contract holding a single Hotel through a getter and a setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Hotel;

public interface GetHotelResponse extends Response {

    Hotel getHotel();

    void setHotel(Hotel hotel);

}
