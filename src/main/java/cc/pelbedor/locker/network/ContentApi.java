package cc.pelbedor.locker.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.data.BannerPageResponse;
import cc.pelbedor.locker.data.BaseResponse;
import cc.pelbedor.locker.data.CategoryListResponse;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the wallpaper content server. Every answer reaches its ResultCallback on the main
 * thread; an HTTP error arrives as a response whose code is the HTTP status, a server that can't
 * be reached as code 600 and a timeout as code 408.
 */
public class ContentApi {

    /**
     * The base URL comes from the string resource content_api_base_url; a system property of the
     * same name overrides it (test runs point it at their own server).
     */
    public static final String BASE_URL_KEY = "content_api_base_url";

    static final int CODE_NETWORK = 600;
    static final int CODE_TIMEOUT = 408;

    /**
     * The code of a call that got no answer: 408 for a timeout, 600 for any other failure.
     */
    static int failureCode(Throwable t) {
        // SocketTimeoutException is an InterruptedIOException too.
        return t instanceof InterruptedIOException ? CODE_TIMEOUT : CODE_NETWORK;
    }

    interface Service {
        @GET("categories")
        Call<CategoryListResponse> loadCategories();

        @GET("wallpapers")
        Call<BannerPageResponse> loadByKeyword(@Query("keyword") String keyword, @Query("page") int page);

        @GET("wallpapers")
        Call<BannerPageResponse> loadByCategory(@Query("category") int categoryId, @Query("page") int page);
    }

    /**
     * Runs callbacks on the main thread.
     */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static OkHttpClient client;
    private static Service service;
    private static String serviceUrl;

    public static Call<CategoryListResponse> loadCategories(Context context, ResultCallback<CategoryListResponse> callback) {
        Call<CategoryListResponse> call = getService(context).loadCategories();
        call.enqueue(new ContentCallback<>(CategoryListResponse.class, callback));
        return call;
    }

    public static Call<BannerPageResponse> loadByKeyword(Context context, String keyword, int page, ResultCallback<BannerPageResponse> callback) {
        Call<BannerPageResponse> call = getService(context).loadByKeyword(keyword, page);
        call.enqueue(new ContentCallback<>(BannerPageResponse.class, callback));
        return call;
    }

    public static Call<BannerPageResponse> loadByCategory(Context context, int categoryId, int page, ResultCallback<BannerPageResponse> callback) {
        Call<BannerPageResponse> call = getService(context).loadByCategory(categoryId, page);
        call.enqueue(new ContentCallback<>(BannerPageResponse.class, callback));
        return call;
    }

    /**
     * Saves the file at url as file; the response's data is that file when the code is 0.
     */
    public static okhttp3.Call download(String url, File file, ResultCallback<BaseResponse<File>> callback) {
        okhttp3.Call call = getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new DownloadCallback(file, callback));
        return call;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static synchronized Service getService(Context context) {
        String baseUrl = System.getProperty(BASE_URL_KEY, context.getString(R.string.content_api_base_url));
        if (service == null || !baseUrl.equals(serviceUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .callbackExecutor(MAIN_THREAD)
                    // The data classes mark their JSON fields with @Expose.
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .build()
                    .create(Service.class);
            serviceUrl = baseUrl;
        }
        return service;
    }
}
