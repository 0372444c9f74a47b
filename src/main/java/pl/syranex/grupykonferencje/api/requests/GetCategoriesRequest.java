/*
 * Paged list request narrowed by a parent category server id string.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetCategoriesRequest extends GetListRequest {

    String getParentCategoryServerId();

    void setParentCategoryServerId(String serverId);

}
