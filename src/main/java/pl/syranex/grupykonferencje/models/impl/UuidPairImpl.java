package pl.syranex.grupykonferencje.models.impl;

import java.util.List;

import pl.syranex.grupykonferencje.api.responses.UuidPair;

/**
 * The server's answer for one posted model: the uuid it was sent with, the server id it got, and
 * the server's error messages, if any.
 */
public class UuidPairImpl implements UuidPair {
    private String uuid;
    private String serverId;
    private List<String> errors;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getServerId() {
        return serverId;
    }

    @Override
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public List<String> getErrors() {
        return errors;
    }

    @Override
    public void setErrors(List<String> errors) {
        this.errors = errors;
    }
}
