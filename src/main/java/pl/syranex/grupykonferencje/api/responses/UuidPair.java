/*
 * Pairs a uuid string with a server id string and carries a List of error strings;
 * PostEventsResponse holds a set of these.
 */
package pl.syranex.grupykonferencje.api.responses;

import java.util.List;

public interface UuidPair {

    String getUuid();
    void setUuid(String uuid);

    String getServerId();
    void setServerId(String serverId);

    List<String> getErrors();
    void setErrors(List<String> errors);

}
