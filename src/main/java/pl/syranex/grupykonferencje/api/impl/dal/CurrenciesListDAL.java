/*
 * Wrapper whose currencies list holds parsed currency records.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import java.util.List;

public class CurrenciesListDAL {
    public List<CurrenciesDAL> currencies;
}
