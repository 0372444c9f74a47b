/*
 * Request contract with a tour server id and a Firebase token, plus Request's timestamp and
 * locale.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface AddDeviceRequest extends Request {

    String getTourServerId();

    void setTourServerId(String serverId);

    String getFirebaseToken();

    void setFirebaseToken(String token);

}
