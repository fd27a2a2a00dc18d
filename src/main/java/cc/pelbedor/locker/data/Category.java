/*
 * Gson model of a category, with id, name and cover read from JSON keys of the same names.
 */
package cc.pelbedor.locker.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id") @Expose
    public int id;

    @SerializedName("name") @Expose
    public String name;

    @SerializedName("cover") @Expose
    public String cover;


}
