/*
 * Converts a parsed region record into the app's Region model, copying its texts and appending
 * image URLs to the model's picture list. setOnBase runs last.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Region;

public class RegionDal extends BaseDAL {
    /**
     * The JSON key is the Java keyword abstract, so Gson maps it onto this field by name
     * annotation.
     */
    @SerializedName("abstract")
    public String description;
    public String practicalInfo;
    public String attractions;
    public List<String> imageUrls;

    public Region getImpl() {
        Region i = ThisApplication.getInstance().getInstanceInterface().getRegionInstance();
        i.setDescription(description);
        i.setAttractions(attractions);
        i.setPracticalInfo(practicalInfo);
        if (imageUrls != null) i.getPictureUrls().addAll(imageUrls);

        setOnBase(i);

        return i;
    }
}
