/*
 * Maps a parsed currency record, code and name, into a Currency model created by the application's
 * instance factory.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Currency;

public class CurrenciesDAL {
    public String currencyCode;
    public String currencyName;

    public Currency getImpl() {
        Currency i = ThisApplication.getInstance().getInstanceInterface().getCurrenciesInstance();
        i.setCurrencyCode(currencyCode);
        i.setCurrencyName(currencyName);
        return i;
    }
}
