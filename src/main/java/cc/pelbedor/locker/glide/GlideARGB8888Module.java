/*
 * Glide module whose applyOptions sets the default decode format to DecodeFormat.PREFER_RGB_565,
 * so bitmaps decode to 16-bit pixels; registerComponents is empty, so it registers no loaders.
 */
package cc.pelbedor.locker.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideARGB8888Module implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置解码模式为565, 这样内存占用只有8888的一半
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
