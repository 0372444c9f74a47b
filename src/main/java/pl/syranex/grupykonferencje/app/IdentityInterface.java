/*
 * Contract for reading and storing the device identifier and pilot token, plus fixed service
 * tokens.
 */
package pl.syranex.grupykonferencje.app;

public interface IdentityInterface {

    String getDeviceId();

    void setDeviceId(String deviceId);

    String getPilotToken();

    void setPilotToken(String pilotToken);

    String getApiToken();

    String getWeatherToken();
}
