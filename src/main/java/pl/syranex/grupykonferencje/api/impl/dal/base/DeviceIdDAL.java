package pl.syranex.grupykonferencje.api.impl.dal.base;

/**
 * DAL for request that identifies device with server
 */
public class DeviceIdDAL {
    /**
     * UUID identifier of unique device
     */
    @SuppressWarnings("unused")
    public String deviceId;
}
