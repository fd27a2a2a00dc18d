/*
 * Static helpers start Glide image loads into ImageViews with disk caching of all data, center
 * crop, a 1000 ms cross-fade and fixed placeholder drawables. The webp helpers plug a fresh
 * instance of this BaseGlideUrlLoader into the request. Glide then calls getUrl with the target's
 * size, and buildUrl appends a size bucket and a file extension to the base URL. Load results
 * reach the caller's LoadCallback through ImageLoadListener.
 */
package cc.pelbedor.locker.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cc.pelbedor.locker.R;
import cc.pelbedor.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class LockImageUrlLoader extends BaseGlideUrlLoader {

    /**
     * Per-instance request settings read by buildUrl: format is the file extension, and sizeMode
     * "w" picks the bucket by width while any other value picks it by height.
     */
    private String format, sizeMode = "w";

    /**
     * Views that are not ImageViews are skipped. The application context ties the request to the
     * application's lifecycle, not to the activity that shows the view.
     */
    public static void loadImage(String url, View view) {
        if (view instanceof ImageView) {
            Glide.with(view.getContext().getApplicationContext()) //
                    .load(url) //
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //
                    .centerCrop() //
                    .crossFade(1000) //
                    .placeholder(R.drawable.locker_bg_loader) //
                    .error(R.drawable.locker_bg_loader) //
                    .into((ImageView) view);
        }
    }

    /**
     * Unlike loadImage, this scopes the request to the activity's lifecycle and looks the view up
     * by id, doing nothing when the id is missing or is not an ImageView.
     */
    public static void loadActivityImage(Activity activity, String url, @IdRes int viewId) {
        View view = activity.findViewById(viewId);
        if (null != view && view instanceof ImageView) {
            Glide.with(activity) //
                    .load(url) //
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //
                    .centerCrop() //
                    .crossFade(1000) //
                    .placeholder(R.drawable.wp_loading_mask) //
                    .error(R.drawable.wp_loading_mask) //
                    .into((ImageView) view);
        }
    }

    public static void loadWebpByHeight(ImageView imageView, String url, LoadCallback callback) {
        loadWebp(imageView, url, "webp", "h", callback);
    }

    public static void loadWebpByWidth(ImageView imageView, String url, LoadCallback callback) {
        loadWebp(imageView, url, "webp", "w", callback);
    }

    /**
     * A null view is skipped. The same mask drawable is used for the placeholder, for a null URL
     * (fallback) and for errors, and the callback may be null.
     */
    private static void loadWebp(ImageView imageView, String url, String format,
                                 String sizeMode, final LoadCallback callback) {
        if (null != imageView) {
            final Context context = imageView.getContext().getApplicationContext();
            Glide.with(context) //
                    .using(new LockImageUrlLoader(context, format, sizeMode)) //
                    .load(url) //
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //
                    .centerCrop() //
                    .crossFade(1000) //
                    .fallback(R.drawable.wp_loading_mask) //
                    .error(R.drawable.wp_loading_mask) //
                    .placeholder(R.drawable.wp_loading_mask) //
                    .listener(new ImageLoadListener(callback)) //
                    .into(imageView);
        }
    }

    private LockImageUrlLoader(Context context, String format, String sizeMode) {
        super(context);
        this.format = format;
        this.sizeMode = sizeMode;
    }

    /**
     * Glide passes the load model and the target's size in pixels; the model is cast to String,
     * which matches the load(url) calls in loadWebp.
     */
    @Override
    protected String getUrl(Object o, int width, int height) {
        return buildUrl((String) o, width, height);
    }

    protected String buildUrl(String url, int width, int height) {
        // Any format other than "webp" or "jpg", including null, is replaced by "webp" and kept in
        // the field, so later calls on this instance see the corrected value.
        if (TextUtils.isEmpty(this.format) || !(this.format.equals("webp") || this.format.equals("jpg"))) {
            this.format = "webp";
        }

        String resultUrl;
        // An empty or null base URL yields an empty string, and no size suffix is added.
        if (TextUtils.isEmpty(url)) {
            resultUrl = "";
        } else {
            // "w" picks the size bucket from the requested width, "h" from the requested height
            if ("w".equals(this.sizeMode)) {
                int realWidth = 480;
                // Buckets are: under 552 px gives 480, under 828 gives 720, anything larger gives
                // 1080. For example, width 600 with base "a" and format "webp" gives
                // "a_720x.webp".
                if (width < 552.0) {
                    realWidth = 480;
                } else if (width < 828.0) {
                    realWidth = 720;
                } else {
                    realWidth = 1080;
                }
                resultUrl = url + new StringBuilder("_").append(realWidth).append("x.").append(this.format).toString();
            } else {
                int realHeight = 480;
                // Same buckets applied to the height, with the number after the "x": height 900
                // with base "a" gives "a_x1080.webp".
                if (height < 552.0) {
                    realHeight = 480;
                } else if (height < 828.0) {
                    realHeight = 720;
                } else {
                    realHeight = 1080;
                }
                resultUrl = url + new StringBuilder("_x").append(realHeight).append(".").append(this.format).toString();
            }

            Logger.debug("fixed url:" + resultUrl);
        }

        return resultUrl;
    }

    /**
     * The booleans returned here are passed back to Glide by ImageLoadListener, where true means
     * the callback handled the event itself.
     */
    public static interface LoadCallback {

        boolean onResourceReady(GlideDrawable resource, boolean isFirstResource);

        boolean onException(Exception exception, boolean isFirstResource);
    }
}
