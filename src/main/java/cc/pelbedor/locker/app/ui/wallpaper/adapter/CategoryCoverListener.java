/*
 * Callback for one category row's cover load. It makes the row's cover mask visible once the image
 * is ready and hides it if loading fails, so the mask only appears over a loaded cover.
 */
package cc.pelbedor.locker.app.ui.wallpaper.adapter;

import android.view.View;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.glide.LockImageUrlLoader;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;

class CategoryCoverListener implements LockImageUrlLoader.LoadCallback {
    final CategoryAdapter adapter;
    final ItemViewHolder holder;

    CategoryCoverListener(CategoryAdapter adapter, ItemViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, boolean isFirstResource) {
        holder.setVisibility(R.id.wp_cover_mask, View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, boolean isFirstResource) {
        holder.setVisibility(R.id.wp_cover_mask, View.VISIBLE);
        return false;
    }
}
