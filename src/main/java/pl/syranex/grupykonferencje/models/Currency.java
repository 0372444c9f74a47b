package pl.syranex.grupykonferencje.models;

/**
 * A currency the server offers for event costs.
 */
public interface Currency {
    String getCurrencyCode();
    void setCurrencyCode(String currencyCode);
    void setCurrencyName(String currencyName);
}
