/*
 * Generic list reply: a HashSet of T plus a separately set int total.
 */
package pl.syranex.grupykonferencje.api.responses;

import java.util.HashSet;

public interface GetListResponse<T> extends Response {

    HashSet<T> getList();

    void setList(HashSet<T> list);

    int getTotal();

    void setTotal(int total);

}
