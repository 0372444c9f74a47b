/*
 * Stores one picture URL for a region. RegionImpl writes these rows with the region's server id in
 * the hotelServerId column, reads them back, and collects each URL through onGroup.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = RegionPictures.TABLE)
public class RegionPictures extends Model implements CollectionUtils.OnGroupListener<String> {

    public static final String TABLE = "regionPictures";
    public static final String TABLE_PK = "regionPicturesPK";

    // columns
    public static final String PICTURE_URL     = "pictureUrl";
    public static final String HOTEL_SERVER_ID = "hotelServerId";

    /**
     * The URL and owner id share the unique group TABLE_PK with REPLACE, so saving a URL again for
     * the same region leaves one row.
     */
    @Column(name = PICTURE_URL, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = RegionPictures.TABLE_PK)
    private String pictureUrl;

    @Column(name = HOTEL_SERVER_ID, notNull = true, onUniqueConflicts = Column.ConflictAction.REPLACE,
            uniqueGroups = RegionPictures.TABLE_PK)
    private String hotelServerId;

    public RegionPictures() {
        // empty constructor is mandatory
    }

    /**
     * The owner's server id comes first and the URL second, matching how RegionImpl builds these
     * rows.
     */
    public RegionPictures(String hotelServerId, String pictureUrl) {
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

    @Override
    public String onGroup()
    {
        return this.pictureUrl;
    }

}
