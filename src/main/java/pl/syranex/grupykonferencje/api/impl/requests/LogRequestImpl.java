/*
 * Carries one log entry: who wrote it, for which tour, a filter string and the text. Each field is
 * a plain String that stays null until its setter runs, and the base class adds the updated date
 * and locale.
 */
package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.LogRequest;

/**
 * Implementation of request carrying one log entry of a user in a tour
 */
public class LogRequestImpl extends RequestImpl implements LogRequest {
    /**
     * User and tour are referenced by their server ids, not by model objects, so the request does
     * not depend on local database rows.
     */
    private String userServerId;
    private String tourServerId;
    private String filter;
    private String content;

    @Override
    public String getUserServerId() {
        return userServerId;
    }

    @Override
    public void setUserServerId(String userServerId) {
        this.userServerId = userServerId;
    }

    @Override
    public String getTourServerId() {
        return tourServerId;
    }

    @Override
    public void setTourServerId(String tourServerId) {
        this.tourServerId = tourServerId;
    }

    @Override
    public String getFilter() {
        return filter;
    }

    @Override
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
}
