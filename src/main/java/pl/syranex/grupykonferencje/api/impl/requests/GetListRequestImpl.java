package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetListRequest;

/**
 * Base of the paged list requests. A null page asks for the whole list.
 */
public class GetListRequestImpl extends RequestImpl implements GetListRequest {
    /**
     * Number of the page to get, counted from 1
     */
    private Integer page;
    /**
     * Size of a page
     */
    private Integer itemsPerPage;

    @Override
    public Integer getPage() {
        return page;
    }

    @Override
    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public Integer getItemsPerPage() {
        return itemsPerPage;
    }

    @Override
    public void setItemsPerPage(Integer itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }
}
