/*
 * List response typed to Currency, inheriting the set and total accessors.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Currency;

public interface GetCurrenciesResponse extends GetListResponse<Currency> {
}
