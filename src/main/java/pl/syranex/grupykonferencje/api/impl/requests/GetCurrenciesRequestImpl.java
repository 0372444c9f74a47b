package pl.syranex.grupykonferencje.api.impl.requests;

import pl.syranex.grupykonferencje.api.requests.GetCurrenciesRequest;

/**
 * Implementation of request to get currency instances
 */
public class GetCurrenciesRequestImpl extends GetListRequestImpl implements GetCurrenciesRequest {
}
