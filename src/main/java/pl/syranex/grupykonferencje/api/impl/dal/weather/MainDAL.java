/*
 * Holds the temperature value read from a weather item's main block.
 */
package pl.syranex.grupykonferencje.api.impl.dal.weather;

public class MainDAL {
    @SuppressWarnings("unused")
    public double temp;
}
