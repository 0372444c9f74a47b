package pl.syranex.grupykonferencje.api.impl.dal.base;

/**
 * DAL for all responses from api
 * @param <T> response payload type
 */
public class ResponseDAL<T> {
    /**
     * All responses should have message instance
     */
    @SuppressWarnings("unused")
    public String message;

    /**
     * All responses should return payload of type T where T is data transfer object of endpoint
     */
    @SuppressWarnings("unused")
    public T payload;
}
