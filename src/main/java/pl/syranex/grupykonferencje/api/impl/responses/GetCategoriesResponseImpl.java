/*
 * Fixes GetListResponseImpl to Category, giving a HashSet of categories and an int total, both
 * inherited.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetCategoriesResponse;
import pl.syranex.grupykonferencje.models.Category;

public class GetCategoriesResponseImpl extends GetListResponseImpl<Category> implements GetCategoriesResponse {

}
