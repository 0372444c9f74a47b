/*
 * Maps a server reply holding an id, a guid and a list of messages onto a UuidPair taken from the
 * application's instance interface, with the messages becoming the pair's errors.
 */
package pl.syranex.grupykonferencje.api.impl.dal.base;

import java.util.LinkedList;
import java.util.List;

import pl.syranex.grupykonferencje.api.responses.UuidPair;
import pl.syranex.grupykonferencje.app.ThisApplication;

public class UuidPairDAL {
    @SuppressWarnings("unused")
    public String id;
    @SuppressWarnings("unused")
    public String guid;
    @SuppressWarnings("unused")
    public List<String> message;

    /**
     * Returns UuidPair instance from DataAccessLayer instance
     *
     * @return parsed instance
     */
    public UuidPair getImpl() {
        UuidPair result = ThisApplication.getInstance().getInstanceInterface().getUuidPairInstance();
        result.setServerId(id);
        result.setUuid(guid);
        // A missing message list becomes a new empty LinkedList, so the errors handed on are never
        // null.
        result.setErrors(message == null ? new LinkedList<String>() : message);

        return result;
    }
}
