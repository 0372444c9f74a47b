/*
 * Converts a hotel record parsed from the server into the app's Hotel model. The rating is
 * normalised, location is copied only when present, and photo URLs are added to the model's list.
 * setOnBase runs last.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import java.util.List;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.api.impl.dal.base.LocationDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Hotel;

public class HotelDAL extends BaseDAL {
    public List<String> photos;
    public String name;
    public Double hotelRate;
    public LocationDAL location;
    public String meal;
    public String roomType;
    public String description;
    public String country;
    public String city;

    public Hotel getImpl() {
        Hotel i = ThisApplication.getInstance().getInstanceInterface().getHotelInstance();

        i.setName(name);
        // A missing rate counts as 0. Values above 10 are divided by 10, so 85 becomes 8.5, while
        // exactly 10 stays 10.
        double rating = hotelRate == null ? 0d : hotelRate.doubleValue();
        if (rating > 10d) rating /= 10d;
        i.setRating(rating);
        i.setFoodInfo(meal);
        i.setRoomInfo(roomType);
        i.setDescription(description);
        if (location != null) {
            i.setLatitude(location.latitude);
            i.setLongitude(location.longitude);
        }
        i.setCity(city);
        i.setCountry(country);
        // Photos are appended to whatever list the new model already holds; a null list adds none.
        if (photos != null) i.getPictureUrls().addAll(photos);

        setOnBase(i);

        return i;
    }
}
