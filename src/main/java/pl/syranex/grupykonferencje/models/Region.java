package pl.syranex.grupykonferencje.models;

import java.util.HashSet;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * What the tour's region tab shows: practical info, description, attractions and pictures.
 */
public interface Region extends BaseModel {
    String getDescription();
    void setDescription(String description);
    String getPracticalInfo();
    void setPracticalInfo(String practicalInfo);
    String getAttractions();
    void setAttractions(String attractions);
    HashSet<String> getPictureUrls();
}
