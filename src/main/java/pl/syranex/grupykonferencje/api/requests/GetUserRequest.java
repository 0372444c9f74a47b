/*
 * Single-item request that selects one user by its server id.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetUserRequest extends Request {

    String getUserServerId();

    void setUserServerId(String userServerId);

}
