package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pl.syranex.grupykonferencje.database.impl.StorageInterfaceImpl;
import pl.syranex.grupykonferencje.models.Region;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;
import pl.syranex.grupykonferencje.utils.CollectionUtils;

@Table(name = RegionImpl.TABLE)
public class RegionImpl extends BaseModelImpl implements Region {

    public static final String TABLE = "regions";

    /**
     * The stored column is named "descriptions". Changing this value points the field at a
     * different column.
     */
    public static final String DESCRIPTION = "descriptions";
    public static final String PRACTICAL_INFO = "practical_info";
    public static final String ATTRACTIONS = "attractions";

    // database columns
    @Column(name = DESCRIPTION)
    private String description;
    @Column(name = PRACTICAL_INFO)
    private String practicalInfo;
    @Column(name = ATTRACTIONS)
    private String attractions;

    // collections
    private HashSet<String> pictureUrls;
    /**
     * Set by loadPictureUrls and reset by loseAllFetched. While it is false, savePictureUrls will
     * not rewrite stored URLs unless forced.
     */
    private boolean pictureUrlsFetched;

    public RegionImpl() {
        pictureUrls = new HashSet<String>();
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
    public String getPracticalInfo() {
        return practicalInfo;
    }

    @Override
    public void setPracticalInfo(String practicalInfo) {
        this.practicalInfo = practicalInfo;
    }

    @Override
    public HashSet<String> getPictureUrls() {
        // lock-free lazy loading
        this.loadPictureUrls(false);

        return pictureUrls;
    }

    @Override
    public String getAttractions() {
        return attractions;
    }

    @Override
    public void setAttractions(String attractions) {
        this.attractions = attractions;
    }

    /**
     * If region is refreshed from server, it's necessary to reset flag telling
     * whether picture urls are loaded.
     */
    @Override
    public void loseAllFetched() {
        // The URL set is emptied too, so the next load holds just the stored ones.
        this.pictureUrls.clear();
        this.pictureUrlsFetched = false;
    }

    /**
     * Loads region pictures (lazily).
     *
     * @param force If true, loads regardless whether is already loaded.
     */
    private void loadPictureUrls(boolean force) {
        // Needs a local id and runs once unless forced or reset. RegionPictures keeps the region's
        // server id in the column named HOTEL_SERVER_ID, matching what savePictureUrls writes.
        if (this.getId() != null && (!this.pictureUrlsFetched || force)) {
            String prepareWhere = String.format(
                    Locale.getDefault(),
                    "%s=?",
                    RegionPictures.HOTEL_SERVER_ID
            );

            List<RegionPictures> regionPictures = new Select()
                    .from(RegionPictures.class)
                    .where(prepareWhere, this.getServerId())
                    .execute();

            // HashSet contract - every item is unique
            this.pictureUrls.addAll(CollectionUtils.groupBy(regionPictures));

            // This is set even when no rows matched, so the query is not repeated.
            this.pictureUrlsFetched = true;
        }
    }

    /**
     * Saves picture urls and deletes links that are no longer in picture urls set.
     *
     * @return True on success. False otherwise.
     */
    public boolean savePictureUrls(boolean force)
    {
        // must be saved/loaded first
        if (this.getId() == null) {
            return false;
        }

        // skipped unless loaded or forced
        if (!this.pictureUrlsFetched && !force) {
            // Skipped, not failed: a set that was never loaded must not replace the stored URLs.
            return false;
        }

        // clear old picture urls prior to inserting new ones
        new Delete()
                .from(RegionPictures.class)
                .where(String.format(
                        Locale.getDefault(),
                        "%s=?",
                        RegionPictures.HOTEL_SERVER_ID
                ), this.getServerId())
                .execute();

        // accelerate transaction
        if (this.pictureUrls.size() == 0) {
            // The stored rows are already deleted, so an empty set leaves the region with none and
            // returns true.
            return true;
        }

        // Inside the lambdas, this is the region itself, so each row gets the region's server id.
        // The delete above is outside this transaction.
        return StorageInterfaceImpl.onTransaction(() -> {
            // save all fetched picture urls
            CollectionUtils.onIterator(pictureUrls.iterator(), (iterator, value, loops) -> {

                // save region-picture link
                RegionPictures regionPicture = new RegionPictures(
                        this.getServerId(),
                        value
                );
                // Set elements are distinct, and the (URL, id) unique group with REPLACE absorbs
                // any duplicate that still reaches the table.
                regionPicture.save();

                return false;
            });
        });
    }

}
