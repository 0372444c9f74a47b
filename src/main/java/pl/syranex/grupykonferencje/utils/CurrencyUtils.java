/*
 * Formats amounts with two decimals and an optional currency code. Also lists each distinct
 * currency of the platform's available locales, together with the index of a chosen currency in
 * that list.
 */
package pl.syranex.grupykonferencje.utils;

import android.text.TextUtils;

import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CurrencyUtils {

    public static String formatCurrency(double amount, Currency currency) {
        return formatCurrency(amount, currency != null ? currency.getCurrencyCode() : null);
    }

    public static String formatCurrency(double amount, String currency) {
        // Negative amounts show as zero. For example, -5 with EUR gives "0.00 EUR" and 12.5 gives
        // "12.50 EUR", with the decimal separator following the default locale.
        double correctAmount = amount < 0 ? 0 : amount;
        // A null or empty code adds nothing, so no trailing space appears.
        String currencyCode = TextUtils.isEmpty(currency) ? "" : " " + currency;
        return String.format(Locale.getDefault(), "%.2f%s", correctAmount, currencyCode);
    }

    public static class GetAllCurrenciesResult {
        public List<Currency> currencies;
        public int position;
    }

    public static GetAllCurrenciesResult getAllCurrencies(Currency defaultSelection) {
        GetAllCurrenciesResult getAllCurrenciesResult = new GetAllCurrenciesResult();
        HashSet<Currency> allCurrencies = new HashSet<>();
        getAllCurrenciesResult.currencies = new LinkedList<>();
        // position stays -1 when defaultSelection is null or is never found.
        getAllCurrenciesResult.position = -1;
        for (java.util.Locale locale : java.util.Locale.getAvailableLocales()) {
            try {
                Currency currency = Currency.getInstance(locale);
                if(allCurrencies.add(currency)) {
                    // position is read before the add, so it equals the index the currency is
                    // about to get. Because of the set check, a currency shared by several locales
                    // keeps only its first place.
                    if(getAllCurrenciesResult.position == -1 && defaultSelection != null && defaultSelection.equals(currency)) {
                        getAllCurrenciesResult.position = getAllCurrenciesResult.currencies.size();
                    }
                    getAllCurrenciesResult.currencies.add(currency);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return getAllCurrenciesResult;
    }

}
