/*
 * Paging base for list requests, using Integer rather than int so that page and page size can be
 * null.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetListRequest extends Request {

    Integer getPage();
    void setPage(Integer page);

    Integer getItemsPerPage();
    void setItemsPerPage(Integer items);

}
