package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.models.Category;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;

/**
 * Event category stored through ActiveAndroid. A top-level category has no parent server id.
 */
@Table(name = CategoryImpl.TABLE)
public class CategoryImpl extends BaseModelImpl implements Category {
    public static final String TABLE = "categories";
    public static final String NAME = "name";
    public static final String PARENT_CATEGORY_SERVER_ID = "parentCategoryServerId";

    @Column(name = NAME)
    private String name;

    @Column(name = PARENT_CATEGORY_SERVER_ID)
    private String parentCategoryServerId;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getParentCategoryServerId() {
        return parentCategoryServerId;
    }

    @Override
    public void setParentCategoryServerId(String parentCategoryServerId) {
        this.parentCategoryServerId = parentCategoryServerId;
    }

    @Override
    public void loseAllFetched() {
        // nothing is fetched lazily
    }

    /**
     * By name, so the category spinners list them alphabetically; a missing name comes first.
     */
    @Override
    public int compareTo(Category another) {
        String otherName = another.getName();
        if (name == null || otherName == null) return name == null ? (otherName == null ? 0 : -1) : 1;
        return name.compareToIgnoreCase(otherName);
    }

    /**
     * The spinners show this.
     */
    @Override
    public String toString() {
        return name;
    }
}
