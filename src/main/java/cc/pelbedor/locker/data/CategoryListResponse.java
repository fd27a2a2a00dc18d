/*
 * Response whose data is a list of categories, adding no fields of its own.
 */
package cc.pelbedor.locker.data;

import java.util.List;

public class CategoryListResponse extends BaseResponse<List<Category>> {

}
