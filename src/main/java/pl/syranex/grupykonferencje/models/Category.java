package pl.syranex.grupykonferencje.models;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * An event category; a sub category names its parent. Categories sort by name.
 */
public interface Category extends BaseModel, Comparable<Category> {
    String getName();
    void setName(String name);
    String getParentCategoryServerId();
    void setParentCategoryServerId(String parentCategoryServerId);
}
