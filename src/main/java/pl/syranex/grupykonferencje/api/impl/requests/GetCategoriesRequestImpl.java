package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetCategoriesRequest;

/**
 * Implementation of request to get category instances
 */
public class GetCategoriesRequestImpl extends GetListRequestImpl implements GetCategoriesRequest {
    /**
     * Id of parent category to get categories that belong to it
     */
    private String parentCategoryServerId;

    /**
     * The parent id is kept as given. A null value is neither checked nor replaced here.
     */
    @Override
    public String getParentCategoryServerId() {
        return parentCategoryServerId;
    }

    @Override
    public void setParentCategoryServerId(String parentCategoryServerId) {
        this.parentCategoryServerId = parentCategoryServerId;
    }
}
