package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.models.Currency;

/**
 * Currency stored through ActiveAndroid. The code is the key: saving a code again replaces its
 * row.
 */
@Table(name = CurrenciesImpl.TABLE)
public class CurrenciesImpl extends Model implements Currency {
    public static final String TABLE = "currencies";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String CURRENCY_NAME = "currencyName";

    @Column(name = CURRENCY_CODE, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String currencyCode;

    @Column(name = CURRENCY_NAME)
    private String currencyName;

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * The code: the currency spinner shows it and EditEventActivity stores it as the event's
     * currency.
     */
    @Override
    public String toString() {
        return currencyCode;
    }
}
