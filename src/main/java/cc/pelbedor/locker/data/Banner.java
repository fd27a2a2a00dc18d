/*
 * Gson model of one banner, with id, url and source read from JSON keys of the same names.
 */
package cc.pelbedor.locker.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("id") @Expose
    public int id;

    @SerializedName("url") @Expose
    public String url;

    @SerializedName("source") @Expose
    public String source;

}
