/*
 * Fixes GetListResponseImpl to Currency, giving a HashSet of currencies and an int total, both
 * inherited.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetCurrenciesResponse;
import pl.syranex.grupykonferencje.models.Currency;

public class GetCurrenciesResponseImpl extends GetListResponseImpl<Currency> implements GetCurrenciesResponse {

}
