package pl.syranex.grupykonferencje.models.base;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * A model kept in sync with the server: its server id is the sync key, updated tells which copy
 * is newer, and the uuid pairs a model created here with the server id the server gives it.
 */
public interface BaseModel {
    boolean isDeleted();
    void setDeleted(boolean deleted);
    String getServerId();
    void setServerId(String serverId);
    DateTime getUpdated();
    void setUpdated(DateTime updated);
    Locale getLocale();
    void setLocale(Locale locale);
    String getUuid();
    void setUuid(String uuid);
}
