/*
 * View holder that caches child lookups by id and has setters for images, text, clicks and
 * visibility that skip views they cannot find. Each setter goes through findView, which runs
 * findViewById once per id and keeps the result.
 */
package cc.pelbedor.locker.view.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.log.Logger;
import cc.pelbedor.ui.ImageLoader;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Created by the first findView call, and maps view ids to the children found.
     */
    private SparseArray<View> views;

    ItemViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <T extends View> T findView(@IdRes int viewId) {
        if (views == null) {
            views = new SparseArray<>();
        }

        View view = views.get(viewId);

        // Only a null result triggers a search, so an id whose lookup stored null is searched
        // again on each call.
        if (view == null && itemView != null) {
            try {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            } catch (Exception ex) {
                Logger.warn(ex.getMessage());
            }
        }

        // The unchecked cast is not checked here. A wrong T fails with ClassCastException at the
        // caller's assignment.
        return view == null ? null : (T) view;
    }

    public void setImage(@IdRes int viewId, @DrawableRes int imageId) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            ImageLoader.loadImage(imageView, imageId);
        }
    }

    public void setTextResource(@IdRes int viewId, @StringRes int resId) {
        TextView textView = findView(viewId);
        if (textView != null) {
            // Resource overload of setText, which resolves the string id through the view's
            // resources.
            textView.setText(resId);
        }
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (itemView != null) {
            itemView.setOnClickListener(listener);
        } else {
            Logger.debug("itemView is null:"+getLayoutPosition()+","+getAdapterPosition());
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
