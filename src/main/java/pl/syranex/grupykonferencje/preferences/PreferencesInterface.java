package pl.syranex.grupykonferencje.preferences;

public interface PreferencesInterface
{
    String FIREBASE_TOKEN = "firebase_token";
    String LAST_WEATHER_REQUEST_TOUR_SERVER_ID = "last_weather_request_tour_server_id";
    String LAST_WEATHER_REQUEST_MILLIS_UTC = "last_weather_request_millis_utc";
    String LAST_DOCUMENTS_REQUEST_MILLIS_UTC = "last_documents_request_millis_utc";
    String LAST_DEEP_LINK_IS_PILOT = "last_deep_link_is_pilot";
    String LAST_DEEP_LINK_TOUR_ID = "last_deep_link_tour_id";
    String LAST_DEEP_LINK_USER_ID = "last_deep_link_user_id";
    String PILOT_TOKEN = "pilot_token";
    String DEBUG_TOUR_START_DATE = "debug_tour_start_date";
    /**
     * Scheme, host and port, for example "http://127.0.0.1:8080". When set, the tour server, its
     * documents and the forecast service are all reached on that host, each under its own path.
     */
    String SERVER_URL = "server_url";

    /**
     * Keys are matched by key.toString(), so different objects with the same text share one entry.
     * A null value removes the entry.
     */
    boolean setPreference(Object key, Object value);

    <T> T getPreference(Object key, Class<T> type, T defaultValue);

    boolean isPreferenceSet(Object key);

    boolean deletePreference(Object key);
}
