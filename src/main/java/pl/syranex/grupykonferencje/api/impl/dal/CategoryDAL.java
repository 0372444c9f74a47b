/*
 * Maps a category record parsed from the server into the app's Category model, taken from the
 * application's instance factory. parentId becomes the parent category's server id, and setOnBase
 * runs last.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import pl.syranex.grupykonferencje.api.impl.dal.base.BaseDAL;
import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Category;

public class CategoryDAL extends BaseDAL {
    public String name;
    public String parentId;

    public Category getImpl() {
        Category i = ThisApplication.getInstance().getInstanceInterface().getCategoryInstance();
        i.setName(name);
        i.setParentCategoryServerId(parentId);
        setOnBase(i);

        return i;
    }
}
