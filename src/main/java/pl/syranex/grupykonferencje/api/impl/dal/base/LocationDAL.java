/*
 * Holds a longitude and latitude pair as two public double fields.
 */
package pl.syranex.grupykonferencje.api.impl.dal.base;

public class LocationDAL {
    @SuppressWarnings("unused")
    public double longitude;
    @SuppressWarnings("unused")
    public double latitude;
}
