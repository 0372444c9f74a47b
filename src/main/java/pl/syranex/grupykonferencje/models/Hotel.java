/*
 * Describes the tour's hotel: name, rating, food, room and description texts, coordinates, city
 * and country, and a set of picture URLs.
 */
package pl.syranex.grupykonferencje.models;

import android.location.Location;

import java.util.HashSet;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * The tour's hotel. getRegion is its place as shown to the user: city and country.
 */
public interface Hotel extends BaseModel {
    String getName();
    void setName(String name);
    double getRating();
    void setRating(double rating);
    String getFoodInfo();
    void setFoodInfo(String foodInfo);
    String getRoomInfo();
    void setRoomInfo(String roomInfo);
    String getDescription();
    void setDescription(String description);
    /**
     * Latitude and longitude are plain doubles, so an unset hotel reads as zero, not null.
     */
    double getLatitude();
    void setLatitude(double latitude);
    double getLongitude();
    void setLongitude(double longitude);
    String getCity();
    void setCity(String city);
    String getCountry();
    void setCountry(String country);
    String getRegion();
    Location getLocation();
    /**
     * A HashSet, so picture URLs are unique and have no fixed order.
     */
    HashSet<String> getPictureUrls();
}
