/*
 * Paged list request with no filters beyond page and items-per-page.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface GetCurrenciesRequest extends GetListRequest {
}
