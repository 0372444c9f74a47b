/*
 * Stores one picture URL for a hotel as a row keyed by the hotel's server id and the URL, and
 * exposes the URL through onGroup for CollectionUtils grouping.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = HotelPictures.TABLE)
public class HotelPictures extends Model implements CollectionUtils.OnGroupListener<String> {

    public static final String TABLE = "hotelPictures";
    public static final String TABLE_PK = "hotelPicturesPK";

    // columns
    public static final String PICTURE_URL     = "pictureUrl";
    public static final String HOTEL_SERVER_ID = "hotelServerId";

    /**
     * The URL and hotel id form the unique group TABLE_PK with REPLACE, so the same picture saved
     * twice for one hotel keeps a single row.
     */
    @Column(name = PICTURE_URL, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = HotelPictures.TABLE_PK)
    private String pictureUrl;

    @Column(name = HOTEL_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = HotelPictures.TABLE_PK)
    private String hotelServerId;

    public HotelPictures() {
        // empty constructor is mandatory
    }

    /**
     * Takes the hotel id first and the URL second, the reverse of the field order.
     */
    public HotelPictures(String hotelServerId, String pictureUrl) {
        super();
        this.pictureUrl   = pictureUrl;
        this.hotelServerId = hotelServerId;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getHotelServerId() {
        return this.hotelServerId;
    }

    /**
     * Grouping yields picture URLs, not hotel ids.
     */
    @Override
    public String onGroup()
    {
        return this.pictureUrl;
    }

}
