/*
 * Maps a hotel's details to ActiveAndroid columns and keeps its picture urls as a lazily loaded
 * set. getPictureUrls queries the picture table on first use and then sets a fetched flag.
 * loseAllFetched clears that flag, so the next read queries the table again. savePictureUrls
 * deletes this hotel's stored picture rows and writes the set back in one transaction, but only if
 * the set was loaded or the caller forces it. Both loading and saving do nothing until the hotel
 * has a local id.
 */
package pl.syranex.grupykonferencje.models.impl;

import android.location.Location;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.models.Hotel;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

/**
 * Hotel stored through ActiveAndroid. Picture urls live in the HotelPictures table, keyed by
 * this hotel's server id, the way RegionImpl keeps its RegionPictures.
 */
@Table(name = HotelImpl.TABLE)
public class HotelImpl extends BaseModelImpl implements Hotel {

    public static final String TABLE = "hotels";

    // columns
    public static final String NAME = "name";
    public static final String RATING = "rating";
    public static final String FOOD_INFO = "foodInfo";
    public static final String ROOM_INFO = "roomInfo";
    public static final String DESCRIPTION = "description";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";

    // database columns
    @Column(name = NAME)
    private String name;
    /**
     * Rating, latitude and longitude are primitive doubles, so a missing value reads as 0.0, not
     * null.
     */
    @Column(name = RATING)
    private double rating;
    @Column(name = FOOD_INFO)
    private String foodInfo;
    @Column(name = ROOM_INFO)
    private String roomInfo;
    @Column(name = DESCRIPTION)
    private String description;
    @Column(name = LATITUDE)
    private double latitude;
    @Column(name = LONGITUDE)
    private double longitude;
    @Column(name = CITY)
    private String city;
    @Column(name = COUNTRY)
    private String country;

    // collections
    private HashSet<String> pictureUrls;
    /**
     * Set by loadPictureUrls and reset by loseAllFetched. While it is false, savePictureUrls will
     * not rewrite stored URLs unless forced.
     */
    private boolean pictureUrlsFetched;

    public HotelImpl() {
        // The set is created here, so getPictureUrls never returns null, even for an unsaved
        // hotel.
        pictureUrls = new HashSet<String>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public double getRating() {
        return rating;
    }

    @Override
    public void setRating(double rating) {
        this.rating = rating;
    }

    @Override
    public String getFoodInfo() {
        return foodInfo;
    }

    @Override
    public void setFoodInfo(String foodInfo) {
        this.foodInfo = foodInfo;
    }

    @Override
    public String getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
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

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * City and country joined, for example "Funchal, Portugalia"; either alone when the other is
     * empty.
     */
    @Override
    public String getRegion() {
        // If both parts are empty, this branch returns country as it is, which is null or "".
        if (TextUtils.isEmpty(city)) return country;
        if (TextUtils.isEmpty(country)) return city;
        return city + ", " + country;
    }

    @Override
    public Location getLocation() {
        // Built like EventImpl.getLocation: the provider only labels the Location.
        Location location = new Location("fake");
        location.setLatitude(this.getLatitude());
        location.setLongitude(this.getLongitude());
        return location;
    }

    @Override
    public HashSet<String> getPictureUrls() {
        // lock-free lazy loading
        this.loadPictureUrls(false);

        // This returns the live set, not a copy. A caller's additions and removals are exactly
        // what savePictureUrls writes later.
        return pictureUrls;
    }

    @Override
    public void loseAllFetched() {
        this.pictureUrlsFetched = false;
    }

    private void loadPictureUrls(boolean force) {
        // A null id means the row was never saved, so nothing is queried and the flag stays false.
        // The query matches picture rows by server id, not by the local id.
        if (this.getId() != null && (!this.pictureUrlsFetched || force)) {
            List<HotelPictures> hotelPictures = new Select()
                    .from(HotelPictures.class)
                    .where(String.format(Locale.getDefault(), "%s=?", HotelPictures.HOTEL_SERVER_ID), this.getServerId())
                    .execute();

            // HashSet contract - every item is unique
            this.pictureUrls.addAll(CollectionUtils.groupBy(hotelPictures));

            this.pictureUrlsFetched = true;
        }
    }

    /**
     * Saves picture urls and deletes the stored ones that are no longer in the set, like
     * RegionImpl.savePictureUrls.
     *
     * @return True on success. False otherwise.
     */
    public boolean savePictureUrls(boolean force) {
        // Returns false without touching the table when the hotel is unsaved, or when the set was
        // never loaded and the call is not forced. Without this check, an empty unloaded set would
        // wipe the stored urls.
        if (this.getId() == null || (!this.pictureUrlsFetched && !force)) {
            return false;
        }

        // The delete runs before, and outside, the transaction that rewrites the rows. An empty
        // set therefore leaves no rows behind.
        new Delete()
                .from(HotelPictures.class)
                .where(String.format(Locale.getDefault(), "%s=?", HotelPictures.HOTEL_SERVER_ID), this.getServerId())
                .execute();

        // An empty set short-circuits to true after the delete. Otherwise each url becomes one
        // HotelPictures row, and the result is what onTransaction reports.
        return this.pictureUrls.size() == 0 || StorageInterfaceImpl.onTransaction(() ->
                CollectionUtils.onIterator(pictureUrls.iterator(), (iterator, value, loops) -> {
                    new HotelPictures(this.getServerId(), value).save();
                    return false;
                }));
    }
}
