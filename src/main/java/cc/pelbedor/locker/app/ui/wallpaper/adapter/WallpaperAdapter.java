/*
 * Backs a list of wallpaper thumbnails on top of FooterAdapter. setItems replaces the Banner
 * entries and addItems appends to them, and each call redraws the whole list. bindItemViewHolder
 * sizes each thumbnail to the screen's width-to-height ratio and loads its url. A tap opens
 * WPDetailActivity for that banner.
 */
package cc.pelbedor.locker.app.ui.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.WPDetailActivity;
import cc.pelbedor.locker.glide.LockImageUrlLoader;
import cc.pelbedor.locker.data.Banner;
import cc.pelbedor.locker.view.FixedImageView;
import cc.pelbedor.locker.view.adapter.FooterAdapter;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;
import cc.pelbedor.locker.view.adapter.LayoutAdapter;
import cc.pelbedor.ui.ScreenInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 壁纸列表
 */
public class WallpaperAdapter extends FooterAdapter implements LayoutAdapter.OnItemClickListener {

    /**
     * Indexed directly by the position that bindItemViewHolder and onItemClick receive.
     */
    public final LinkedList<Banner> items = new LinkedList<>();
    /**
     * -1 means not yet computed; getAspectRatio fills it on first use and keeps it for the
     * adapter's lifetime.
     */
    private float aspectRatio;

    public WallpaperAdapter() {
        aspectRatio = -1;
    }

    /**
     * Clears before delegating to addItems, so the list is redrawn once rather than twice.
     */
    public void setItems(List<Banner> banners) {
        items.clear();
        addItems(banners);
    }

    public void addItems(List<Banner> banners) {
        items.addAll(banners);
        this.notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, R.layout.wp_list_adapter);
    }

    @Override
    protected void bindItemViewHolder(ItemViewHolder holder, int position) {
        final Banner item = items.get(position);
        FixedImageView root = holder.findView(R.id.wp_thumb);
        if (root != null) {
            root.setDensity(true, getAspectRatio(holder.getContext()));
            // An empty url shows the placeholder drawable instead of starting a load, so the view
            // does not keep an image bound to an earlier item.
            if (!TextUtils.isEmpty(item.url)) {
                LockImageUrlLoader.loadWebpByHeight(root, item.url, null);
            } else {
                root.setImageResource(R.drawable.wp_loading_mask);
            }
        }
        holder.setOnClickListener(new LayoutAdapter.ItemClickListener(holder, position, this));
    }

    @Override
    public void onItemClick(View view, ItemViewHolder holder, int position) {
        Banner item = items.get(position);
        WPDetailActivity.start(holder.getContext(), item.id, item.url, item.source);
    }

    //长宽比
    private float getAspectRatio(Context context) {
        if (aspectRatio == -1) {
            ScreenInfo screen = ScreenInfo.getScreenInfo(context);
            aspectRatio = screen.width * 1.00F / screen.height * 1.00F;
        }
        return aspectRatio;
    }


}
