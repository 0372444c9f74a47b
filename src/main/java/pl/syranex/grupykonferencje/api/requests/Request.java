/*
 * Base request contract: every request interface here exposes a Joda DateTime updated stamp and a
 * Locale.
 */
package pl.syranex.grupykonferencje.api.requests;

import java.util.Locale;

import org.joda.time.DateTime;

public interface Request {

    DateTime getUpdated();

    void setUpdated(DateTime updated);

    Locale getLocale();

    void setLocale(Locale locale);

}
