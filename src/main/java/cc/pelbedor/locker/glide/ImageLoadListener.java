/*
 * Adapts a Glide request listener for string URLs to a LockImageUrlLoader.LoadCallback, forwarding
 * only the drawable or exception and the first-resource flag and dropping the model, target and
 * memory-cache flag.
 */
package cc.pelbedor.locker.glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final LockImageUrlLoader.LoadCallback callback;

    ImageLoadListener(LockImageUrlLoader.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onException(Exception exception, String imageUrl, Target<GlideDrawable> target, boolean isFirstResource) {
        // With no callback this returns false, so Glide carries on with its default handling, such
        // as showing the error drawable; a true from the callback tells Glide the event was
        // handled.
        return null != callback && callback.onException(exception, isFirstResource);
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return null != callback && callback.onResourceReady(resource, isFirstResource);
    }
}
