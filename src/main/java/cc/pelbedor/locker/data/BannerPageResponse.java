/*
 * Response whose data is a list of banners, plus a total count and a page id read from the "total"
 * and "page_id" keys.
 */
package cc.pelbedor.locker.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerPageResponse extends BaseResponse<List<Banner>> {

    @SerializedName("total") @Expose
    public int total;

    @SerializedName("page_id") @Expose
    public int pageId;

}
