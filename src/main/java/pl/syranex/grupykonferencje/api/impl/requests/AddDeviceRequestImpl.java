package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.AddDeviceRequest;

/**
 * Implementation of request to register device
 */
public class AddDeviceRequestImpl extends RequestImpl implements AddDeviceRequest{
    /**
     * Firebase token of unique device to register firebase messaging
     */
    private String firebaseToken;

    /**
     * Unique id of tour to set firebase token to
     */
    private String tourServerId;

    /**
     * Plain accessors. The token and tour id are stored and returned as given, null included, with
     * no format check.
     */
    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public String getFirebaseToken() {
        return firebaseToken;
    }

    @Override
    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
