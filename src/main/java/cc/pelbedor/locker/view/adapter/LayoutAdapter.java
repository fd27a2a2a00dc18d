/*
 * Base RecyclerView adapter built on ItemViewHolder. It offers an item-click callback type and a
 * helper that inflates a layout into a new holder.
 */
package cc.pelbedor.locker.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, ItemViewHolder holder, int position);
    }

    /**
     * Click handler that fixes its holder and position when created, so the position it reports is
     * the one from bind time, even if items have shifted since.
     */
    public static class ItemClickListener implements View.OnClickListener {
        private final ItemViewHolder holder;

        private final int position;

        private final OnItemClickListener listener;

        public ItemClickListener(ItemViewHolder holder, int position, OnItemClickListener listener) {
            this.holder = holder;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (this.listener != null) {
                listener.onItemClick(v, holder, position);
            }
        }
    }

    protected ItemViewHolder inflateViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since RecyclerView adds rows itself.
        return new ItemViewHolder(inflater.inflate(layoutId, parent, false));
    }
}
