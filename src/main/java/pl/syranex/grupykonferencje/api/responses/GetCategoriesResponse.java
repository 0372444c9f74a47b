/*
 * List response typed to Category, giving a HashSet of categories plus a total.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Category;

public interface GetCategoriesResponse extends GetListResponse<Category> {

}
