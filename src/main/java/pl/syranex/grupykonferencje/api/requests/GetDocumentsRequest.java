/*
 * Unpaged request keyed by a single tour server id string.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetDocumentsRequest extends Request {

    String getTourServerId();

    void setTourServerId(String tourServerId);
}
