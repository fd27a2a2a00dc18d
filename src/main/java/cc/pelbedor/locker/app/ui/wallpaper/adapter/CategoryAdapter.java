/*
 * Shows wallpaper categories as rows, each with a label and a cover image, and opens a wallpaper
 * list for a category when its row is tapped. setCategories replaces the whole backing list and
 * redraws. bindCategory fills one row from that list and starts the cover load with a
 * CategoryCoverListener, which shows or hides that row's mask. onItemClick looks the category up
 * again by position.
 */
package cc.pelbedor.locker.app.ui.wallpaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.WPListActivity;
import cc.pelbedor.locker.glide.LockImageUrlLoader;
import cc.pelbedor.locker.data.Category;
import cc.pelbedor.locker.view.FixedLayout;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;
import cc.pelbedor.locker.view.adapter.LayoutAdapter;
import cc.pelbedor.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 壁纸Tab页内容
 */
public class CategoryAdapter extends LayoutAdapter implements LayoutAdapter.OnItemClickListener {

    /**
     * Backing list that onBindViewHolder, getItemCount and onItemClick all index by adapter
     * position; only setCategories changes it.
     */
    private final List<Category> categories = new LinkedList<>();

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to that list are
     * not seen until the next call; a null argument makes addAll throw.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        this.notifyDataSetChanged();
    }

    public ItemViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, R.layout.wp_cate_adapter);
    }

    /**
     * Only a category with a non-empty cover gets a click listener and a cover load, so rows
     * without a cover cannot be tapped.
     */
    public void bindCategory(ItemViewHolder holder, int position) {
        final Category item = categories.get(position);
        FixedLayout root = holder.findView(R.id.wp_cate_item);
        root.setDensity(true, 1.0714285F);
        holder.setText(R.id.wp_cate_label, item.name);
        if (!TextUtils.isEmpty(item.cover)) {
            holder.setOnClickListener(new LayoutAdapter.ItemClickListener(holder, position, this));
            ImageView view = holder.findView(R.id.wp_cate_cover);
            if (view != null) {
                LockImageUrlLoader.loadWebpByWidth(view, item.cover, new CategoryCoverListener(this, holder));
            }
        } else {
            // The mask stays hidden because no image will load to sit under it. A recycled row
            // drops the listener of the category it showed before.
            holder.setOnClickListener(null);
            holder.setVisibility(R.id.wp_cover_mask, View.GONE);
            holder.setImage(R.id.wp_cate_cover, R.drawable.wp_loading_mask);
        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Receives the position handed to the ItemClickListener built in bindCategory, and passes that
     * category's id and name to WPListActivity.start.
     */
    @Override
    public void onItemClick(View view, ItemViewHolder holder, int position) {
        Category item = categories.get(position);
        Logger.debug("id:" + item.id + ", name:" + item.name);
        WPListActivity.start(view.getContext(), item.id, item.name);
    }


}
