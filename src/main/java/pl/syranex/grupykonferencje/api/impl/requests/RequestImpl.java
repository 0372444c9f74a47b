package pl.syranex.grupykonferencje.api.impl.requests;

import java.util.Locale;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.api.requests.Request;

/**
 * Base of the request implementations. Both fields stay null until set; ApiInterfaceImpl sends
 * the default locale for a null one.
 */
public class RequestImpl implements Request {
    /**
     * Only changes after this date are asked for, where the endpoint supports it
     */
    private DateTime updated;
    /**
     * Language of the requested data
     */
    private Locale locale;

    @Override
    public DateTime getUpdated() {
        return updated;
    }

    @Override
    public void setUpdated(DateTime updated) {
        this.updated = updated;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
