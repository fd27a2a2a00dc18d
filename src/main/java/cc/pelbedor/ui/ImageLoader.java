package cc.pelbedor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;

/**
 * A util for load image, from assets or from http.
 */
public class ImageLoader {

    private static LruCache<String, Bitmap> memoryCache;

    /**
     * Loads an image from assets and caches it in memory, consider to use Glide if need more features.
     *
     * @param context a context.
     * @param path relative path to the asset directory. like 'categories/test.png'.
     * @return image's drawable, or null if fails.
     */
    public static @Nullable Drawable loadAsset(Context context, String path) {
        // Created on first use and kept for the life of the class. Capacity is an eighth of
        // maxMemory in bytes, e.g. 268435456 / 8 = 33554432.
        if (memoryCache == null) {
            int availMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
            memoryCache = new LruCache<String, Bitmap>(availMemory) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        var bitmap = memoryCache.get(path);
        // A failed open or decode caches nothing, so the same path is retried on the next call.
        if (bitmap == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    memoryCache.put(path, bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(in);
            }
        }
        // Each call wraps the shared cached Bitmap in a new drawable.
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    /**
     * Loads an image from http or cache, use this method if no other features needed.
     *
     * @param view the image view to show the image.
     * @param url the image url.
     * @param placeholderId resource id of the placeholder drawable, use 0 to disable it.
     */
    public static void loadImage(@Nullable ImageView view, String url, @DrawableRes int placeholderId) {
        // A null view or empty url is ignored without loading anything.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        DrawableRequestBuilder<String> builder = Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade();
        // Zero skips all three placeholder calls.
        if (placeholderId != 0) {
            builder.placeholder(placeholderId).error(placeholderId).fallback(placeholderId);
        }
        builder.into(view);
    }

    /**
     * Loads an image from drawable, use this method if no other features needed.
     *
     * @param view the image view to show the image.
     * @param resourceId the res id of the drawable.
     */
    public static void loadImage(@Nullable ImageView view, @DrawableRes int resourceId) {
        if (view == null) {
            return;
        }
        Glide.with(view.getContext()).load(resourceId).into(view);
    }

}
