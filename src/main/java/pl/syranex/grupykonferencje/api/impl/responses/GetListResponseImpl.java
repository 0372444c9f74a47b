/*
 * Generic mutable holder for list replies, pairing a HashSet of items with an int total; the typed
 * subclasses only fix T.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import java.util.HashSet;

import pl.syranex.grupykonferencje.api.responses.GetListResponse;

public class GetListResponseImpl<T> extends ResponseImpl implements GetListResponse<T> {

    private HashSet<T> list;
    /**
     * Never computed from list.size(); it reads 0 until setTotal runs, even when the set is
     * filled.
     */
    private int total;

    @Override
    public HashSet<T> getList() {
        return list;
    }

    @Override
    public void setList(HashSet<T> list) {
        this.list = list;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

}
