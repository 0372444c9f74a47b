/*
 * Single-item request that selects one tour by its server id.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetTourRequest extends Request {

    String getTourServerId();

    void setTourServerId(String tourServerId);

}
