/*
 * Stores the device id and pilot token in app preferences, each under its own key, and returns
 * fixed strings for the API and weather tokens.
 */
package pl.syranex.grupykonferencje.app.impl;

import java.util.UUID;

import pl.syranex.grupykonferencje.app.IdentityInterface;
import pl.syranex.grupykonferencje.app.ThisApplication;

public class IdentityInterfaceImpl implements IdentityInterface {

    @Override
    public String getDeviceId() {
        // The fallback is a random UUID created on every call, before the lookup happens. Whether
        // that fallback is ever saved depends on getPreference, so without a stored id two calls
        // can return different values.
        return ThisApplication.getInstance().getPreferencesInterface().getPreference("firebase_token", String.class, UUID.randomUUID().toString());
    }

    @Override
    public void setDeviceId(String token) {
        ThisApplication.getInstance().getPreferencesInterface().setPreference("firebase_token", token);
    }

    @Override
    public String getPilotToken() {
        // An empty string is returned when no pilot token has been stored.
        return ThisApplication.getInstance().getPreferencesInterface().getPreference("pilot_token", String.class, "");
    }

    @Override
    public void setPilotToken(String pilotToken) {
        ThisApplication.getInstance().getPreferencesInterface().setPreference("pilot_token", pilotToken);
    }

    @Override
    public String getApiToken() {
        return "YOUR_API_TOKEN";
    }

    @Override
    public String getWeatherToken() {
        return "YOUR_WEATHER_API_KEY";
    }
}
