/*
 * Generic envelope for server responses, holding a code, a message read from "msg" and a typed
 * data payload. The extra, response and call fields carry no Gson annotations and can hold the
 * Retrofit response and call.
 */
package cc.pelbedor.locker.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Response;

public class BaseResponse<T> {

    @SerializedName("code") @Expose
    public int code;

    @SerializedName("msg") @Expose
    public String message;

    @SerializedName("data") @Expose
    public T data;

    public String extra;

    public Response<BaseResponse<T>> response;
    public Call<BaseResponse<T>> call;

    public boolean isSuccess() {
        // Codes from 0 to 399 count as success, so 200 passes while 404 and -1 fail.
        return code >= 0 && code < 400;
    }
}
